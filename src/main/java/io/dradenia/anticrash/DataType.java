/*
 * Maps each NBT tag id to its type and to a factory that makes an empty tag of that type, which a
 * caller then fills by calling read. The id is the constant's ordinal, so reordering the constants
 * changes every id read from or written to a stream.
 */
package io.dradenia.anticrash;

import java.util.function.Supplier;

/**
 * The NBT tag types, declared in the order of their ids (end 0 to long array 12).
 */
public enum DataType {
    END(EmptyValue::new),
    BYTE(BytePacket::new),
    SHORT(ShortPacket::new),
    INT(IntTag::new),
    LONG(LongTag::new),
    FLOAT(FloatValue::new),
    DOUBLE(DoubleValue::new),
    BYTE_ARRAY(ByteArrayPacket::new),
    STRING(StringPacket::new),
    LIST(ListTag::new),
    COMPOUND(CompoundTag::new),
    INT_ARRAY(IntArrayTag::new),
    LONG_ARRAY(LongArrayTag::new);

    private final Supplier<Packet> emptyTag;

    DataType(Supplier<Packet> emptyTag) {
        this.emptyTag = emptyTag;
    }

    public int getId() {
        return ordinal();
    }

    /**
     * Indexes values() directly, so any id outside 0 to 12, such as a negative byte from a corrupt
     * stream, throws ArrayIndexOutOfBoundsException rather than an IOException.
     */
    public static DataType fromId(byte id) {
        return values()[id];
    }

    /**
     * Each call returns a new tag, because every constructor reference builds a fresh instance, so
     * callers may fill and keep it without sharing it.
     */
    public static Packet createTag(byte id) {
        return fromId(id).emptyTag.get();
    }
}

/*
 * Checks the NBT tags against themselves: a compound holding every tag type is written, read back
 * and written again, and both byte streams must match. Further tests check the lookup helpers, the
 * printed form of a compound, and that a negative array length read from a stream raises
 * IOException.
 */
package io.dradenia.anticrash;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

class CompoundTagTest {
    /**
     * Writes a tag with DataOutputStream, so the bytes use that stream's big-endian layout.
     */
    private static byte[] bytes(Packet tag) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        tag.write(new DataOutputStream(out));
        return out.toByteArray();
    }

    /**
     * Returns the tag it filled, so a test can read and cast in one expression.
     */
    private static <T extends Packet> T read(T tag, byte[] data) throws IOException {
        tag.read(new DataInputStream(new ByteArrayInputStream(data)));
        return tag;
    }

    @Test
    void aTreeOfEveryTagTypeReadsBackAsItWasWritten() throws IOException {
        CompoundTag tree = new CompoundTag()
                .putNumber("byte", (byte) 1).putNumber("short", (short) 2).putNumber("int", 3)
                .putNumber("long", 4L).putNumber("float", 5.5f).putNumber("double", 6.5)
                .putString("string", "text").putByteArray("bytes", (byte) 7, (byte) 8)
                .putIntArray("ints", 9, 10).putLongArray("longs", 11L)
                .putList("pages", new StringPacket("a"), new StringPacket("b"))
                .putList("lists", new ListTag(new IntTag(12)), new ListTag())
                .put("nested", new CompoundTag().putNumber("inner", 13));
        byte[] written = bytes(tree);

        CompoundTag back = read(new CompoundTag(), written);

        // Equal bytes prove that read and write agree on every tag type without the test spelling
        // out the format.
        assertArrayEquals(written, bytes(back));
        assertEquals(tree.getTags().keySet(), back.getTags().keySet());
        assertEquals(3, ((IntTag) back.get("int")).getValue());
        assertEquals(6.5, ((DoubleValue) back.get("double")).getValue());
        assertArrayEquals(new long[] {11L}, ((LongArrayTag) back.get("longs")).getValues());
        assertEquals("b", ((StringPacket) ((ListTag) back.get("pages")).getChildren().get(1)).getText());
        assertEquals(13, ((IntTag) ((CompoundTag) back.get("nested")).get("inner")).getValue());
        assertTrue(back.containsKey("nested"));
        assertFalse(back.containsKey("missing"));
        assertTrue(back.hasType("nested", DataType.COMPOUND));
        assertFalse(back.hasType("int", DataType.LONG));
        // Both a list of strings and a list of lists count, but a string tag is no list, and a
        // list of strings does not match INT.
        assertTrue(back.hasListOf("pages", DataType.STRING));
        assertTrue(back.hasListOf("lists", DataType.LIST));
        assertFalse(back.hasListOf("pages", DataType.INT));
        assertFalse(back.hasListOf("string", DataType.STRING));
        // Each entry prints as the tag's class with its key, then the tag itself, with a comma and
        // space between entries.
        assertTrue(back.toString().matches(".*StringPacket\\[key=string\\]: \\S+, .*"), back.toString());
    }

    @Test
    void aCompoundPrintsEachTagWithItsKeySeparatedByCommas() {
        CompoundTag single = new CompoundTag().putNumber("a", 1);

        // The tag part is the default Object form, its class name and a hex hash, and an empty
        // compound prints as an empty string.
        assertTrue(single.toString().matches("IntTag\\[key=a\\]: io\\.dradenia\\.anticrash\\.IntTag@\\p{XDigit}+"), single.toString());
        assertEquals("", new CompoundTag().toString());
    }

    @Test
    void aNegativeArrayLengthIsAnIOException() {
        // These four bytes form a negative length when read as the int that precedes each array's
        // elements.
        byte[] negative = {(byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xfe};

        assertThrows(IOException.class, () -> read(new ByteArrayPacket(), negative));
        assertThrows(IOException.class, () -> read(new IntArrayTag(), negative));
        assertThrows(IOException.class, () -> read(new LongArrayTag(), negative));
    }
}

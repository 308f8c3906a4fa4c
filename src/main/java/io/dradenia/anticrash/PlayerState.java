package io.dradenia.anticrash;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.DecoderException;

import java.io.DataInput;
import java.io.IOException;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;

/**
 * The decoder kept for each player (protocol 754): it drops and alerts a player's crash attempts
 * and passes every other frame on.
 */
public class PlayerState extends AntiCrashDecoder {
    private static final int POSITION = 0x12;
    private static final int POSITION_AND_ROTATION = 0x13;
    private static final int CREATIVE_INVENTORY_ACTION = 0x28;

    /**
     * Counts the player's moves while it is below 1: -2 after join, 0 after a teleport or respawn.
     */
    int moves;

    public PlayerState(PlayerChannelGuard delegate) {
        super(delegate);
    }

    @Override
    public DecodeResult decodeFrame(int id, ByteBuf payload, ByteBuf header, ChannelHandlerContext ctx) throws IOException {
        if (id == CREATIVE_INVENTORY_ACTION && tooManyPages(payload)) {
            return crashAttempt("Book", "too many pages");
        }
        if (id == POSITION || id == POSITION_AND_ROTATION) {
            double x = payload.readDouble();
            double y = payload.readDouble();
            double z = payload.readDouble();
            if (!Double.isFinite(x) || !Double.isFinite(y) || !Double.isFinite(z)) {
                return crashAttempt("Position", "not finite");
            }
            if (moves < 1) {
                moves++;
            } else if (tooFar(x, y, z)) {
                return crashAttempt("Movement", "too far");
            }
        }
        return DecodeResult.PASS;
    }

    @Override
    public void onDecodeError(Exception ex) {
        CrashGuard.broadcastAlert(delegate, "Decoder", ex.getClass().getSimpleName());
    }

    private DecodeResult crashAttempt(String check, String category) {
        CrashGuard.broadcastAlert(delegate, check, category);
        return DecodeResult.DROP;
    }

    /**
     * A slot, then an item: whether it is there, its id, its count and its NBT, whose pages may
     * hold at most 100 strings.
     */
    private static boolean tooManyPages(ByteBuf payload) throws IOException {
        payload.readShort();
        if (!payload.readBoolean()) {
            return false;
        }
        readVarInt(payload);
        payload.readByte();
        DataInput in = new ByteBufInputStream(payload);
        if (in.readByte() == DataType.END.getId()) {
            return false;
        }
        in.readUTF();
        CompoundTag tag = new CompoundTag();
        tag.read(in);
        return tag.hasListOf("pages", DataType.STRING) && ((ListTag) tag.get("pages")).getChildren().size() > 100;
    }

    /**
     * Farther from the player than 10 blocks, and 10 more for each level of Speed.
     */
    private boolean tooFar(double x, double y, double z) {
        Player player = delegate.getPlayer();
        Location location = player.getLocation();
        return location.distance(new Location(location.getWorld(), x, y, z)) > 10 + 10 * CrashGuard.getEffectLevel(player, PotionEffectType.SPEED);
    }

    static int readVarInt(ByteBuf buf) {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte part = buf.readByte();
            value |= (part & 0x7f) << shift;
            if ((part & 0x80) == 0) {
                return value;
            }
        }
        throw new DecoderException("VarInt longer than 5 bytes");
    }

    static void writeVarInt(int value, ByteBuf buf) {
        while ((value & ~0x7f) != 0) {
            buf.writeByte(value & 0x7f | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
    }
}

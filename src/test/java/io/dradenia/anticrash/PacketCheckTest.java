/*
 * Drives hand-built frames into Steve's channel and counts what reaches packet_handler, whose
 * received list grows by one per passed frame. A rejected frame must alert the moderator holding
 * dradenia.alerts and close the channel. Each frame is a VarInt packet id followed by its fields.
 */
package io.dradenia.anticrash;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufOutputStream;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.embedded.EmbeddedChannel;
import java.io.IOException;
import java.util.List;

import net.minecraft.server.v1_16_R3.NetworkManager;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PacketCheckTest {
    private CraftServer server;
    private CraftPlayer moderator;
    private CraftPlayer player;
    private NetworkManager network;

    @BeforeEach
    void enableAndJoin() throws Exception {
        server = new CraftServer();
        server.loadPlugin();
        moderator = server.join("Mod");
        moderator.permissions.add("dradenia.alerts");
        player = server.join("Steve");
        network = player.getHandle().playerConnection.networkManager;
    }

    private static ByteBuf frame(int id) {
        ByteBuf frame = Unpooled.buffer();
        PlayerState.writeVarInt(id, frame);
        return frame;
    }

    private static ByteBuf move(double x, double y, double z) {
        // Packet id 0x12, then x, y and z as doubles and an on-ground flag.
        return frame(0x12).writeDouble(x).writeDouble(y).writeDouble(z).writeBoolean(true);
    }

    private static ByteBuf book(int pages) throws IOException {
        ByteBuf frame = frame(0x28).writeShort(36).writeBoolean(true);
        PlayerState.writeVarInt(825, frame);
        frame.writeByte(1);
        ListTag list = new ListTag();
        for (int i = 0; i < pages; i++) {
            list.addChild(new StringPacket("page"));
        }
        // The item's tag is a root compound with an empty name, holding a pages list of the given
        // number of page strings.
        ByteBufOutputStream out = new ByteBufOutputStream(frame);
        out.writeByte(DataType.COMPOUND.getId());
        out.writeUTF("");
        new CompoundTag().put("pages", list).write(out);
        return frame;
    }

    /**
     * writeInbound runs the frame through every stage from splitter on; the other named stages
     * only pass it along.
     */
    private void send(ByteBuf frame) {
        ((EmbeddedChannel) network.channel).writeInbound(frame);
    }

    private void assertDroppedAndAlerted(ByteBuf attempt, String alert) {
        // The count before sending; if it is unchanged afterwards, the frame never reached
        // packet_handler.
        int passed = network.received.size();

        send(attempt);

        assertEquals(passed, network.received.size());
        assertEquals(List.of("[AntiCrash] Steve failed " + alert), moderator.messages);
        assertFalse(network.channel.isOpen());
    }

    @Test
    void anOrdinaryFramePassesWholeToTheNextStage() throws IOException {
        ByteBuf chat = frame(0x03).writeBytes("hello".getBytes());
        // Copied before sending, so the comparison does not depend on what later stages do with
        // the buffer.
        byte[] sent = ByteBufUtil.getBytes(chat);

        send(chat);
        send(book(100));

        // The 100-page book passes, so a hundred pages is still allowed.
        assertEquals(2, network.received.size());
        // The first frame arrives byte for byte as sent, id included.
        assertEquals(ByteBufUtil.hexDump(sent), ByteBufUtil.hexDump((ByteBuf) network.received.get(0)));
        assertEquals(List.of(), moderator.messages);
        assertTrue(network.channel.isOpen());
    }

    @Test
    void aBookOfMoreThanAHundredPagesIsACrashAttempt() throws IOException {
        assertDroppedAndAlerted(book(101), "Book check (too many pages)");
    }

    @Test
    void aMoveToANonFiniteCoordinateIsACrashAttempt() {
        assertDroppedAndAlerted(move(0, Double.NaN, 0), "Position check (not finite)");
    }

    @Test
    void aMoveFartherThanTenBlocksAfterTheFirstThreeIsACrashAttempt() {
        send(move(1, 64, 0));
        send(move(500, 64, 0));
        send(move(1, 64, 1));
        send(move(5, 64, 5));
        // Four frames passed, the 500-block jump among the first three; the next move to 11, 64, 0
        // is 11 from Steve's location at 0, 64, 0, though under 8 from 5, 64, 5.
        assertEquals(4, network.received.size());

        assertDroppedAndAlerted(move(11, 64, 0), "Movement check (too far)");
    }

    @Test
    void aFarMoveRightAfterATeleportPasses() {
        for (int i = 0; i < 3; i++) {
            send(move(0, 64, 0));
        }
        server.callEvent(new PlayerTeleportEvent(player));

        send(move(900, 64, 0));

        // Three moves plus the 900-block one after the teleport make four.
        assertEquals(4, network.received.size());
        assertEquals(List.of(), moderator.messages);
    }

    @Test
    void aFrameThatCannotBeReadIsAlerted() {
        send(frame(0x13).writeInt(7));

        // The alert detail is the simple name of the exception thrown reading the four bytes after
        // id 0x13.
        assertTrue(moderator.messages.contains("[AntiCrash] Steve failed Decoder check (IndexOutOfBoundsException)"), moderator.messages.toString());
        assertFalse(network.channel.isOpen());
    }
}

/*
 * Checks three parts of the plug-in against a test CraftServer. The first is how a
 * PlayerChannelGuard places its netty handlers in a player's pipeline and removes them. The second
 * is who gets an alert and whose connection it closes, and the third is how a potion effect's
 * amplifier becomes a level. Each CraftPlayer builds its own channel, so one player's pipeline
 * changes cannot show up in another's.
 */
package io.dradenia.anticrash;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import java.util.List;

import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CrashGuardTest {
    private CraftServer server;

    @BeforeEach
    void enable() throws Exception {
        // A fresh server per test becomes Bukkit's server, so its player list and registered
        // listeners start empty.
        server = new CraftServer();
        server.loadPlugin();
    }

    private static Channel channelOf(CraftPlayer player) {
        return player.getHandle().playerConnection.networkManager.channel;
    }

    /**
     * A decoder that passes every frame and swallows errors, so the test sees only where handlers
     * go, not what they filter.
     */
    private static AntiCrashDecoder decoder(PlayerChannelGuard guard) {
        return new AntiCrashDecoder(guard) {
            @Override
            public DecodeResult decodeFrame(int id, ByteBuf payload, ByteBuf header, ChannelHandlerContext ctx) {
                return DecodeResult.PASS;
            }

            @Override
            public void onDecodeError(Exception ex) {
            }
        };
    }

    @Test
    void aGuardAddsItsHandlersRightAfterDecompressionAndTakesThemOutAgain() {
        // Built directly and never joined, so no join event reaches the plug-in and the pipeline
        // starts with only its four named stages.
        CraftPlayer player = new CraftPlayer("Alex", null);
        PlayerChannelGuard guard = PlayerChannelGuard.create(player);
        Channel channel = channelOf(player);

        guard.addHandler("first", decoder(guard));
        guard.addHandler("second", decoder(guard));

        assertSame(channel, guard.getChannel());
        assertSame(player, guard.getPlayer());
        // Each handler goes directly after decompress, so second, added later, sits ahead of
        // first.
        assertEquals(List.of("splitter", "decompress", "second", "first", "decoder", "packet_handler"),
                channel.pipeline().names().subList(0, 6));
        guard.removeHandler("first");
        assertEquals(List.of("splitter", "decompress", "second", "decoder"), channel.pipeline().names().subList(0, 4));
        guard.removeAllHandlers();
        assertEquals(List.of("splitter", "decompress", "decoder", "packet_handler"), channel.pipeline().names().subList(0, 4));
    }

    @Test
    void anAlertReachesPermittedPlayersOpsAndTheConsoleThenClosesTheOffendersChannel() {
        CraftPlayer permitted = server.join("Mod");
        permitted.permissions.add("dradenia.alerts");
        CraftPlayer op = server.join("Admin");
        op.op = true;
        CraftPlayer plain = server.join("Guest");
        CraftPlayer offender = server.join("Offender");

        CrashGuard.broadcastAlert(PlayerChannelGuard.create(offender), "Book", "pages");

        // The text reads as [AntiCrash], the player's name, failed, the check name, check, and the
        // detail in brackets.
        String alert = "[AntiCrash] Offender failed Book check (pages)";
        assertEquals(List.of(alert), permitted.messages);
        assertEquals(List.of(alert), op.messages);
        assertEquals(List.of(), plain.messages);
        assertTrue(server.console.contains(alert));
        assertFalse(channelOf(offender).isOpen());
        assertTrue(channelOf(plain).isOpen());
    }

    @Test
    void theEffectLevelIsTheAmplifierPlusOneOrZeroWithoutTheEffect() {
        CraftPlayer player = server.join("Runner");
        assertEquals(0, CrashGuard.getEffectLevel(player, PotionEffectType.SPEED));

        player.effects.add(new PotionEffect(PotionEffectType.JUMP, 100, 4));
        assertEquals(0, CrashGuard.getEffectLevel(player, PotionEffectType.SPEED));

        player.effects.add(new PotionEffect(PotionEffectType.SPEED, 100, 1));
        // Amplifier 1 gives level 2, and the JUMP effect with amplifier 4 is ignored because only
        // the asked type counts.
        assertEquals(2, CrashGuard.getEffectLevel(player, PotionEffectType.SPEED));
    }
}

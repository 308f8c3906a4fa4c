/*
 * Fires Bukkit events through CraftServer.callEvent and checks which ones come back cancelled.
 * callEvent hands them to the listeners the plug-in registered when loadPlugin enabled it. The
 * cases are entering a bed near a nether portal, crash commands, dispensers firing at the world's
 * edges, and picking up far items. Every test starts with a fresh server, the plug-in enabled and
 * Steve joined at 0, 64, 0.
 */
package io.dradenia.anticrash;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.craftbukkit.v1_16_R3.block.CraftBlock;
import org.bukkit.craftbukkit.v1_16_R3.block.CraftDispenser;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftItem;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EventGuardTest {
    private CraftServer server;
    private CraftPlayer player;

    @BeforeEach
    void enableAndJoin() throws Exception {
        server = new CraftServer();
        server.loadPlugin();
        player = server.join("Steve");
    }

    private boolean commandCancelled(String command) {
        // callEvent returns the same event after every matching listener ran, so its cancel flag
        // is the plug-in's verdict.
        return server.callEvent(new PlayerCommandPreprocessEvent(player, command)).isCancelled();
    }

    private boolean dispenseCancelled(int y, BlockFace facing) {
        // Places a dispenser facing the given way at 5, y, 5 and builds the event from that block.
        CraftBlock block = server.world.getBlockAt(5, y, 5).set(Material.DISPENSER, new CraftDispenser(facing));
        return server.callEvent(new BlockDispenseEvent(block)).isCancelled();
    }

    @Test
    void enteringABedIsCancelledWhenAPortalStandsAroundOneAndAHalfAbove() {
        // A portal at 10, 66, 10, two blocks straight above the bed at y 64, leaves entering
        // allowed, while one at 9, 65, 9, diagonally off and one level up, cancels it.
        CraftBlock bed = server.world.getBlockAt(10, 64, 10).set(Material.RED_BED, null);
        server.world.getBlockAt(10, 66, 10).set(Material.NETHER_PORTAL, null);
        assertFalse(server.callEvent(new PlayerBedEnterEvent(player, bed)).isCancelled());

        server.world.getBlockAt(9, 65, 9).set(Material.NETHER_PORTAL, null);

        assertTrue(server.callEvent(new PlayerBedEnterEvent(player, bed)).isCancelled());
    }

    @Test
    void crashCommandsAreCancelledAndBypassHoldersMayUseTheirGroup() {
        assertTrue(commandCancelled("//calc 9^9^9"));
        assertTrue(commandCancelled("/MV import x"));
        assertTrue(commandCancelled("/pex user"));
        // Calc as an argument of another command is not matched.
        assertFalse(commandCancelled("/help calc"));

        player.permissions.add("dradenia.bypass");

        // With dradenia.bypass the MV command passes, yet pex stays blocked and a ${jndi: lookup
        // is blocked whatever the permission.
        assertFalse(commandCancelled("/MV import x"));
        assertTrue(commandCancelled("/pex user"));
        assertTrue(commandCancelled("/say ${jndi:ldap://a}"));
    }

    @Test
    void dispensingUpAtTheTopOrDownAtTheBottomIsCancelled() {
        // The world is 256 high, so y 255 is its top: up there and down at y 1 are cancelled,
        // while up at y 64 and north at y 255 pass.
        assertTrue(dispenseCancelled(255, BlockFace.UP));
        assertTrue(dispenseCancelled(1, BlockFace.DOWN));
        assertFalse(dispenseCancelled(64, BlockFace.UP));
        assertFalse(dispenseCancelled(255, BlockFace.NORTH));
    }

    @Test
    void pickingUpAnItemMoreThanAHundredBlocksAwayIsCancelledAndTheItemRemoved() {
        // Steve stands at 0, 64, 0, so this item is 150 blocks away and the near one 2.
        CraftItem far = new CraftItem(new Location(server.world, 150, 64, 0));
        CraftItem near = new CraftItem(new Location(server.world, 2, 64, 0));

        assertTrue(server.callEvent(new PlayerPickupItemEvent(player, far)).isCancelled());
        assertTrue(far.removed);
        assertFalse(server.callEvent(new PlayerPickupItemEvent(player, near)).isCancelled());
        assertFalse(near.removed);
    }
}

/*
 * Loads the plug-in through a test server and checks that loading stores that same plug-in as the
 * shared instance and gives it a Notifier as its handler.
 */
package io.dradenia.anticrash;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.Test;

class AntiCrashTest {
    @Test
    void enablingThroughPluginYmlStoresTheInstanceAndItsNotifier() throws Exception {
        Plugin plugin = new CraftServer().loadPlugin();

        assertSame(plugin, AntiCrash.getInstance());
        assertInstanceOf(Notifier.class, AntiCrash.getInstance().getHandler());
    }
}

package io.dradenia.anticrash;

import org.bukkit.entity.Player;

/**
 * Built at start: joins the guards to the server, and carries alerts to players and the console.
 */
public class Notifier {
    private final AntiCrash plugin;

    public Notifier(AntiCrash plugin) {
        this.plugin = plugin;
        plugin.getServer().getPluginManager().registerEvents(new AntiCrashListener(), plugin);
        plugin.getServer().getPluginManager().registerEvents(new AntiCrashListener2(), plugin);
        new CrashLogFilter(ContentMatcher.INSTANCE).installFilter();
    }

    public void sendAlert(String message, Player player) {
        player.sendMessage(message);
    }

    public void broadcast(String message) {
        plugin.getServer().getConsoleSender().sendMessage(message);
    }
}

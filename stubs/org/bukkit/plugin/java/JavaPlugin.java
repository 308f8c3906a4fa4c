// Stand-in for the server API (stubs/): the base of a plug-in's main class.
package org.bukkit.plugin.java;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    @Override
    public Server getServer() {
        return Bukkit.getServer();
    }

    @Override
    public void onEnable() {
    }
}

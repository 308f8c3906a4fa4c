// Stand-in for the server API (stubs/): only the members the plug-in calls.
package org.bukkit.plugin;

import org.bukkit.Server;

public interface Plugin {
    Server getServer();

    void onEnable();
}

// Stand-in for the server API (stubs/): only the members the plug-in calls.
package org.bukkit.entity;

public interface Player {
    String getName();

    void sendMessage(String message);
}

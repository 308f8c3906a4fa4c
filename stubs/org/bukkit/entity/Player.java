// Stand-in for the server API (stubs/): only the members the plug-in calls.
package org.bukkit.entity;

public interface Player extends Entity {
    String getName();

    void sendMessage(String message);

    boolean hasPermission(String name);
}

// Stand-in for the server API (stubs/): only the members the plug-in calls.
package org.bukkit.command;

public interface ConsoleCommandSender {
    void sendMessage(String message);
}

// Stand-in for the game server (stubs/): the example. It does the host's part and no more: starts
// the server, loads and enables the plug-in through its plugin.yml, and lets a player join.
package org.bukkit.craftbukkit.v1_16_R3;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        CraftServer server = new CraftServer();
        server.loadPlugin();
        server.join(args.length > 0 ? args[0] : "Steve");
    }
}

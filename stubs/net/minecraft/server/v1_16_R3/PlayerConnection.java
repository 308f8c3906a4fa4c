// Stand-in for the game server (stubs/): a player's play connection.
package net.minecraft.server.v1_16_R3;

public class PlayerConnection {
    public final NetworkManager networkManager = new NetworkManager();
}

// Stand-in for the game server (stubs/): the server's side of a player.
package net.minecraft.server.v1_16_R3;

public class EntityPlayer {
    public final PlayerConnection playerConnection = new PlayerConnection();
}

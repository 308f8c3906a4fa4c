// Stand-in for the game server (stubs/): one block of a world.
package org.bukkit.craftbukkit.v1_16_R3.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;

public class CraftBlock implements Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private Material type = Material.AIR;
    /**
     * Null until set; the server's getBlockData does not return null.
     */
    private BlockData data;

    public CraftBlock(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    @Override
    public Material getType() {
        return type;
    }

    @Override
    public BlockData getBlockData() {
        return data;
    }

    public CraftBlock set(Material type, BlockData data) {
        this.type = type;
        this.data = data;
        return this;
    }
}

// Stand-in for the game server (stubs/): a world of blocks, air wherever nothing was set.
package org.bukkit.craftbukkit.v1_16_R3;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_16_R3.block.CraftBlock;

public class CraftWorld implements World {
    private final Map<List<Integer>, CraftBlock> blocks = new HashMap<>();

    @Override
    public int getMaxHeight() {
        return 256;
    }

    @Override
    public CraftBlock getBlockAt(Location location) {
        return getBlockAt((int) Math.floor(location.getX()), (int) Math.floor(location.getY()), (int) Math.floor(location.getZ()));
    }

    public CraftBlock getBlockAt(int x, int y, int z) {
        // One object per coordinate keeps its own type; the server's blocks read the world
        // instead.
        return blocks.computeIfAbsent(List.of(x, y, z), key -> new CraftBlock(this, x, y, z));
    }
}

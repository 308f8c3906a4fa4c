// Stand-in for the game server (stubs/): a dispenser's state.
package org.bukkit.craftbukkit.v1_16_R3.block;

import org.bukkit.block.BlockFace;
import org.bukkit.block.data.type.Dispenser;

public class CraftDispenser implements Dispenser {
    private final BlockFace facing;

    public CraftDispenser(BlockFace facing) {
        this.facing = facing;
    }

    @Override
    public BlockFace getFacing() {
        return facing;
    }
}

// Stand-in for the server API (stubs/): a block dispenses an item.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Event;

public class BlockDispenseEvent extends Event {
    private final Block block;

    public BlockDispenseEvent(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }
}

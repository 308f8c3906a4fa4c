// Stand-in for the server API (stubs/): a dispenser's state.
package org.bukkit.block.data.type;

import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;

public interface Dispenser extends BlockData {
    BlockFace getFacing();
}

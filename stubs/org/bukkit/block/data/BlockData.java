// Stand-in for the server API (stubs/): a block's state.
package org.bukkit.block.data;

public interface BlockData {
}

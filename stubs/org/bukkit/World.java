// Stand-in for the server API (stubs/): only the members the plug-in and the stand-in call.
package org.bukkit;

import org.bukkit.block.Block;

public interface World {
    int getMaxHeight();

    Block getBlockAt(Location location);
}

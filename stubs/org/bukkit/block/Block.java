// Stand-in for the server API (stubs/): only the members the plug-in calls.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

public interface Block {
    Location getLocation();

    Material getType();

    BlockData getBlockData();
}

// Stand-in for the server API (stubs/): only the members the plug-in calls.
package org.bukkit.entity;

import org.bukkit.Location;

public interface Entity {
    Location getLocation();
}

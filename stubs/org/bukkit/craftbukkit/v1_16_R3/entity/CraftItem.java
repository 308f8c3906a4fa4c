// Stand-in for the game server (stubs/): a dropped item lying in a world.
package org.bukkit.craftbukkit.v1_16_R3.entity;

import org.bukkit.Location;
import org.bukkit.entity.Item;

public class CraftItem implements Item {
    private final Location location;
    public boolean removed;

    public CraftItem(Location location) {
        this.location = location;
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public void remove() {
        removed = true;
    }
}

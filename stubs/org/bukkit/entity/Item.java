// Stand-in for the server API (stubs/): a dropped item.
package org.bukkit.entity;

public interface Item extends Entity {
    void remove();
}

// Stand-in for the server API (stubs/): the materials the plug-in and its tests name.
package org.bukkit;

public enum Material {
    AIR,
    RED_BED,
    NETHER_PORTAL,
    DISPENSER
}

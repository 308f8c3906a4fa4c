// Stand-in for the server API (stubs/): a stack of items, named by the plug-in's types only.
package org.bukkit.inventory;

public class ItemStack {
}

package org.bukkit.block;

import org.bukkit.inventory.InventoryHolder;

/** Stand-in for the Minecraft server's API (Bukkit): the state of a chest block; getInventory is the chest's (a double chest's whole) inventory. */
public interface Chest extends BlockState, InventoryHolder {
}

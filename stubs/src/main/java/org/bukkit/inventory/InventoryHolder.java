package org.bukkit.inventory;

/** Stand-in for the Minecraft server's API (Bukkit): what owns an inventory (player, chest, a plugin's menu). */
public interface InventoryHolder {

	Inventory getInventory();
}

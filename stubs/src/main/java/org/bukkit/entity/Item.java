package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

/** Stand-in for the Minecraft server's API (Bukkit): a dropped item lying in the world. */
public interface Item extends Entity {

	ItemStack getItemStack();

	void setPickupDelay(int delay);
}

package org.bukkit.inventory;

/** Stand-in for the Minecraft server's API (Bukkit): what a mob wears and holds. */
public interface EntityEquipment {

	void setHelmet(ItemStack helmet);
}

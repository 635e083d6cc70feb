package org.bukkit.inventory;

/** Stand-in for the Minecraft server's API (Bukkit): the hands and armour slots of an entity. */
public enum EquipmentSlot {
	HAND,
	OFF_HAND,
	FEET,
	LEGS,
	CHEST,
	HEAD
}

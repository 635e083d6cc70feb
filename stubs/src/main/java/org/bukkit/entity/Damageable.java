package org.bukkit.entity;

/** Stand-in for the Minecraft server's API (Bukkit): an entity with health. */
public interface Damageable extends Entity {

	double getHealth();

	/** @throws IllegalArgumentException outside 0..getMaxHealth() */
	void setHealth(double health);

	double getMaxHealth();

	void setMaxHealth(double health);
}

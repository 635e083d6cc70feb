package org.bukkit.entity;

import org.bukkit.inventory.meta.FireworkMeta;

/** Stand-in for the Minecraft server's API (Bukkit): a flying firework rocket. */
public interface Firework extends Entity {

	FireworkMeta getFireworkMeta();

	void setFireworkMeta(FireworkMeta meta);
}

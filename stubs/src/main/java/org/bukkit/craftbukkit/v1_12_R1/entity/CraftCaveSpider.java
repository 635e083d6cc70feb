package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.CaveSpider;

/** Stand-in for the Minecraft server (CraftBukkit): a cave spider (max health 12). */
public class CraftCaveSpider extends CraftSpider implements CaveSpider {
	public CraftCaveSpider(CraftServer server, CraftWorld world, Location location) {
		super(server, world, location, EntityType.CAVE_SPIDER, 12);
	}
}

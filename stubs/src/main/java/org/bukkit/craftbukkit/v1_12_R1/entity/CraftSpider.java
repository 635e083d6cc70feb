package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Spider;

/** Stand-in for the Minecraft server (CraftBukkit): a spider (max health 16). */
public class CraftSpider extends CraftMob implements Spider {
	/**
	 * Made from a location with 16 health; CraftBukkit's constructor wraps a server spider.
	 */
	public CraftSpider(CraftServer server, CraftWorld world, Location location) {
		this(server, world, location, EntityType.SPIDER, 16);
	}

	protected CraftSpider(CraftServer server, CraftWorld world, Location location, EntityType type, double maxHealth) {
		super(server, world, location, type, maxHealth);
	}
}

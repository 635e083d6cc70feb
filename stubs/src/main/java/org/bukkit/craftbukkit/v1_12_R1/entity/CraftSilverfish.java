package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Silverfish;

/** Stand-in for the Minecraft server (CraftBukkit): a silverfish (max health 8). */
public class CraftSilverfish extends CraftMob implements Silverfish {
	/**
	 * Made from a location; CraftBukkit's constructor wraps a server entity.
	 */
	public CraftSilverfish(CraftServer server, CraftWorld world, Location location) {
		super(server, world, location, EntityType.SILVERFISH, 8);
	}
}

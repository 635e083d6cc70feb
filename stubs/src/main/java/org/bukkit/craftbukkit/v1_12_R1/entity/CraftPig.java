package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Pig;

/** Stand-in for the Minecraft server (CraftBukkit): a pig (max health 10). */
public class CraftPig extends CraftAgeable implements Pig {
	public CraftPig(CraftServer server, CraftWorld world, Location location) {
		super(server, world, location, EntityType.PIG, 10);
	}
}

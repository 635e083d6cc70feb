package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Horse;

/** Stand-in for the Minecraft server (CraftBukkit): a horse (max health 20). */
public class CraftHorse extends CraftAgeable implements Horse {
	public CraftHorse(CraftServer server, CraftWorld world, Location location) {
		super(server, world, location, EntityType.HORSE, 20);
	}
}

package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Creeper;

/** Stand-in for the Minecraft server (CraftBukkit): a creeper (max health 20). */
public class CraftCreeper extends CraftMob implements Creeper {
	public CraftCreeper(CraftServer server, CraftWorld world, Location location) {
		super(server, world, location, EntityType.CREEPER, 20);
	}
}

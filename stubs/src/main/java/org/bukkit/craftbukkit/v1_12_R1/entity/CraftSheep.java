package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Sheep;

/** Stand-in for the Minecraft server (CraftBukkit): a sheep (max health 8). */
public class CraftSheep extends CraftAgeable implements Sheep {
	public CraftSheep(CraftServer server, CraftWorld world, Location location) {
		super(server, world, location, EntityType.SHEEP, 8);
	}
}

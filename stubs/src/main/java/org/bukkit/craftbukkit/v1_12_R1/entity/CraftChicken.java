package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Chicken;

/** Stand-in for the Minecraft server (CraftBukkit): a chicken (max health 4). */
public class CraftChicken extends CraftAgeable implements Chicken {
	public CraftChicken(CraftServer server, CraftWorld world, Location location) {
		super(server, world, location, EntityType.CHICKEN, 4);
	}
}

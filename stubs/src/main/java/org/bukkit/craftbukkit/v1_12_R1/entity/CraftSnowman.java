package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Snowman;

/** Stand-in for the Minecraft server (CraftBukkit): a snow golem (max health 4). */
public class CraftSnowman extends CraftMob implements Snowman {
	public CraftSnowman(CraftServer server, CraftWorld world, Location location) {
		super(server, world, location, EntityType.SNOWMAN, 4);
	}
}

package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Blaze;

/** Stand-in for the Minecraft server (CraftBukkit): a blaze (max health 20). */
public class CraftBlaze extends CraftMob implements Blaze {
	public CraftBlaze(CraftServer server, CraftWorld world, Location location) {
		super(server, world, location, EntityType.BLAZE, 20);
	}
}

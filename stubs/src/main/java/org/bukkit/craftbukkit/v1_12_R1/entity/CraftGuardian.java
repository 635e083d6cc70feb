package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Guardian;

/** Stand-in for the Minecraft server (CraftBukkit): a guardian (max health 30). */
public class CraftGuardian extends CraftMob implements Guardian {
	public CraftGuardian(CraftServer server, CraftWorld world, Location location) {
		super(server, world, location, EntityType.GUARDIAN, 30);
	}
}

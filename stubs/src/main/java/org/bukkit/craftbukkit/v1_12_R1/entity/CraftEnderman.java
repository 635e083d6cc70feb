package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Enderman;

/** Stand-in for the Minecraft server (CraftBukkit): an enderman (max health 40). */
public class CraftEnderman extends CraftMob implements Enderman {
	public CraftEnderman(CraftServer server, CraftWorld world, Location location) {
		super(server, world, location, EntityType.ENDERMAN, 40);
	}
}

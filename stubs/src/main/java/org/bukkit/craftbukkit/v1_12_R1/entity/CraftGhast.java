package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Ghast;

/** Stand-in for the Minecraft server (CraftBukkit): a ghast (does not fall; max health 10). */
public class CraftGhast extends CraftMob implements Ghast {
	public CraftGhast(CraftServer server, CraftWorld world, Location location) {
		super(server, world, location, EntityType.GHAST, 10);
	}

	@Override
	protected double gravity() {
		return 0;
	}
}

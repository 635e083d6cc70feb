package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Wither;

/** Stand-in for the Minecraft server (CraftBukkit): a wither (does not fall; max health 300). */
public class CraftWither extends CraftMob implements Wither {
	public CraftWither(CraftServer server, CraftWorld world, Location location) {
		super(server, world, location, EntityType.WITHER, 300);
	}

	@Override
	protected double gravity() {
		return 0;
	}
}

package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.MagmaCube;

/** Stand-in for the Minecraft server (CraftBukkit): a magma cube of size 4 (max health 16). */
public class CraftMagmaCube extends CraftSlime implements MagmaCube {
	public CraftMagmaCube(CraftServer server, CraftWorld world, Location location) {
		super(server, world, location, EntityType.MAGMA_CUBE, 16);
	}
}

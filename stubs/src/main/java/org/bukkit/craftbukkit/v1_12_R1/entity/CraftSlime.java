package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Slime;

/** Stand-in for the Minecraft server (CraftBukkit): a slime of size 4 (max health 16). */
public class CraftSlime extends CraftMob implements Slime {
	/**
	 * Made from a location with 16 health; CraftBukkit's constructor wraps a server slime.
	 */
	public CraftSlime(CraftServer server, CraftWorld world, Location location) {
		this(server, world, location, EntityType.SLIME, 16);
	}

	protected CraftSlime(CraftServer server, CraftWorld world, Location location, EntityType type, double maxHealth) {
		super(server, world, location, type, maxHealth);
	}
}

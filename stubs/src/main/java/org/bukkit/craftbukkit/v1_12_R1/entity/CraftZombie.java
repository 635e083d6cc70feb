package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Zombie;

/** Stand-in for the Minecraft server (CraftBukkit): a zombie (max health 20). */
public class CraftZombie extends CraftMob implements Zombie {
	/**
	 * Made from a location with 20 health; CraftBukkit's constructor wraps a server zombie.
	 */
	public CraftZombie(CraftServer server, CraftWorld world, Location location) {
		this(server, world, location, EntityType.ZOMBIE, 20);
	}

	protected CraftZombie(CraftServer server, CraftWorld world, Location location, EntityType type, double maxHealth) {
		super(server, world, location, type, maxHealth);
	}
}

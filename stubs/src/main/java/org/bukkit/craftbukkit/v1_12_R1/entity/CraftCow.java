package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Cow;

/** Stand-in for the Minecraft server (CraftBukkit): a cow (max health 10). */
public class CraftCow extends CraftAgeable implements Cow {
	public CraftCow(CraftServer server, CraftWorld world, Location location) {
		this(server, world, location, EntityType.COW, 10);
	}

	protected CraftCow(CraftServer server, CraftWorld world, Location location, EntityType type, double maxHealth) {
		super(server, world, location, type, maxHealth);
	}
}

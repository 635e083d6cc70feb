package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.PigZombie;

/** Stand-in for the Minecraft server (CraftBukkit): a zombie pigman (max health 20). */
public class CraftPigZombie extends CraftZombie implements PigZombie {
	public CraftPigZombie(CraftServer server, CraftWorld world, Location location) {
		super(server, world, location, EntityType.PIG_ZOMBIE, 20);
	}
}

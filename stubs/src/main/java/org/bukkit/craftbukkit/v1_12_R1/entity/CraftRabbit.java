package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Rabbit;

/** Stand-in for the Minecraft server (CraftBukkit): a rabbit (max health 3). */
public class CraftRabbit extends CraftAgeable implements Rabbit {
	public CraftRabbit(CraftServer server, CraftWorld world, Location location) {
		super(server, world, location, EntityType.RABBIT, 3);
	}
}

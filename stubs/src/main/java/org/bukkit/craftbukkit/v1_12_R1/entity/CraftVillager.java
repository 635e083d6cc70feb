package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Villager;

/** Stand-in for the Minecraft server (CraftBukkit): a villager (max health 20). */
public class CraftVillager extends CraftAgeable implements Villager {
	public CraftVillager(CraftServer server, CraftWorld world, Location location) {
		super(server, world, location, EntityType.VILLAGER, 20);
	}
}

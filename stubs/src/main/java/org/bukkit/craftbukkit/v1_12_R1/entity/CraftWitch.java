package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Witch;

/** Stand-in for the Minecraft server (CraftBukkit): a witch (max health 26). */
public class CraftWitch extends CraftMob implements Witch {
	public CraftWitch(CraftServer server, CraftWorld world, Location location) {
		super(server, world, location, EntityType.WITCH, 26);
	}
}

package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Endermite;

/** Stand-in for the Minecraft server (CraftBukkit): an endermite (max health 8). */
public class CraftEndermite extends CraftMob implements Endermite {
	public CraftEndermite(CraftServer server, CraftWorld world, Location location) {
		super(server, world, location, EntityType.ENDERMITE, 8);
	}
}

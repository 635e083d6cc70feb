/*
 * Built from a world and location, unlike CraftBukkit's mooshroom, which wraps a server entity; it
 * passes 10 to CraftCow as its maximum health.
 */
package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.MushroomCow;

/** Stand-in for the Minecraft server (CraftBukkit): a mooshroom (max health 10). */
public class CraftMushroomCow extends CraftCow implements MushroomCow {
	public CraftMushroomCow(CraftServer server, CraftWorld world, Location location) {
		super(server, world, location, EntityType.MUSHROOM_COW, 10);
	}
}

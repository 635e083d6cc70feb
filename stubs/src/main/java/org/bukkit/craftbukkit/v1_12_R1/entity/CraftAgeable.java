package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.Ageable;
import org.bukkit.entity.EntityType;

/** Stand-in for the Minecraft server (CraftBukkit): a mob that can be a baby and breed. */
public abstract class CraftAgeable extends CraftMob implements Ageable {
	private boolean breed = true;

	protected CraftAgeable(CraftServer server, CraftWorld world, Location location, EntityType type, double maxHealth) {
		super(server, world, location, type, maxHealth);
	}

	@Override
	public void setBreed(boolean breed) {
		this.breed = breed;
	}
}

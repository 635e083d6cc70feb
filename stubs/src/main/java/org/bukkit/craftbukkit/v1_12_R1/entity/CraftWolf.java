package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.AnimalTamer;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Wolf;

/** Stand-in for the Minecraft server (CraftBukkit): a wolf; an owner tames it (max health 20 tamed, 8 wild). */
public class CraftWolf extends CraftAgeable implements Wolf {
	private AnimalTamer owner;

	public CraftWolf(CraftServer server, CraftWorld world, Location location) {
		super(server, world, location, EntityType.WOLF, 8);
	}

	public AnimalTamer getOwner() {
		return owner;
	}

	@Override
	public void setOwner(AnimalTamer tamer) {
		owner = tamer;
		setMaxHealth(tamer == null ? 8 : 20);
		if (tamer == null && getHealth() > 8) {
			setHealth(8);
		}
	}
}

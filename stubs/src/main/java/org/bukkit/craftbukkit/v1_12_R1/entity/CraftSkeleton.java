package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Skeleton;

/** Stand-in for the Minecraft server (CraftBukkit): a skeleton (max health 20). */
public class CraftSkeleton extends CraftMob implements Skeleton {
	public CraftSkeleton(CraftServer server, CraftWorld world, Location location) {
		super(server, world, location, EntityType.SKELETON, 20);
	}
}

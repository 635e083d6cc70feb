package org.bukkit.entity;

/** Stand-in for the Minecraft server's API (Bukkit): lit TNT that explodes when its fuse runs out. */
public interface TNTPrimed extends Entity {

	void setFuseTicks(int ticks);

	void setYield(float yield);
}

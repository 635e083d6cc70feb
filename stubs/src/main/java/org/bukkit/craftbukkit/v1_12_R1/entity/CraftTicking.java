package org.bukkit.craftbukkit.v1_12_R1.entity;

/** Stand-in for the Minecraft server (CraftBukkit): an entity that its world moves or updates once a tick (CraftWorld.tick). */
public interface CraftTicking {
	/** One tick of this entity (called by its world while it is alive and in that world). */
	void tick();
}

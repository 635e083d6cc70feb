package org.bukkit.entity;

/** Stand-in for the Minecraft server's API (Bukkit): an animal that can be tamed and owned. */
public interface Tameable extends Entity {

	/** Setting an owner tames the animal; null untames it. */
	void setOwner(AnimalTamer tamer);
}

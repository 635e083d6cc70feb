package org.bukkit.entity;

import java.util.UUID;

/** Stand-in for the Minecraft server's API (Bukkit): one who can own a tamed animal. */
public interface AnimalTamer {

	String getName();

	UUID getUniqueId();
}

package org.bukkit;

import org.bukkit.entity.Entity;

/** Stand-in for the Minecraft server's API (Bukkit): a 16x16 column of a world (implemented by the stand-in server). */
public interface Chunk {
	/** Chunk x (block x >> 4). */
	int getX();

	/** Chunk z (block z >> 4). */
	int getZ();

	/** The entities currently inside this chunk. */
	Entity[] getEntities();
}

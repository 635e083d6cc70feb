package com.boydti.fawe.object;

import org.bukkit.Bukkit;
import org.bukkit.World;

/** Stand-in for FAWE's FaweQueue: chunk work on one world. */
public class FaweQueue {

	public enum RelightMode {
		NONE, OPTIMAL, ALL
	}

	private final String world;

	public FaweQueue(String world) {
		this.world = world;
	}

	public FaweChunk getFaweChunk(int x, int z) {
		return new FaweChunk(x, z);
	}

	/**
	 * Makes the chunk current for its world: the stand-in server keeps no light and sends no chunk
	 * packets, so this loads the chunk and the relight mode changes nothing.
	 */
	public void sendChunk(FaweChunk chunk, RelightMode mode) {
		World w = Bukkit.getWorld(world);
		if (w != null) w.getChunkAt(chunk.getX(), chunk.getZ());
	}
}

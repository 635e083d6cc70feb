package org.bukkit.generator;

import java.util.Random;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

/**
 * Stand-in for the Minecraft server's API (Bukkit): a custom terrain generator given to
 * WorldCreator.generator. The stand-in server asks it for each new chunk's blocks.
 */
public abstract class ChunkGenerator {
	/**
	 * The blocks of the new chunk (chunkX, chunkZ) of world, built with createChunkData; null when
	 * this generator does not generate chunks this way. The default returns null.
	 */
	public ChunkData generateChunkData(World world, Random random, int chunkX, int chunkZ, BiomeGrid biome) {
		return null;
	}

	/** A new all-air ChunkData for a chunk of world. */
	protected final ChunkData createChunkData(World world) {
		return new SimpleChunkData(256);
	}

	/** A fixed spawn location for new worlds, or null to let the server choose. */
	public Location getFixedSpawnLocation(World world, Random random) {
		return null;
	}

	/** Biomes of a chunk being generated (the stand-in keeps no biomes). */
	public interface BiomeGrid {
	}

	/** The blocks of one 16 x maxHeight x 16 chunk; coordinates are relative to the chunk (0-15). */
	public interface ChunkData {
		int getMaxHeight();

		/** AIR outside the chunk or where nothing was set. */
		Material getType(int x, int y, int z);

		/** The data value, 0 outside the chunk or where nothing was set. */
		byte getData(int x, int y, int z);
	}

	/** ChunkData kept in arrays; positions outside the chunk are ignored. */
	private static final class SimpleChunkData implements ChunkData {
		private final int maxHeight;
		private final Material[] types;
		private final byte[] data;

		SimpleChunkData(int maxHeight) {
			this.maxHeight = maxHeight;
			this.types = new Material[16 * 16 * maxHeight];
			this.data = new byte[16 * 16 * maxHeight];
		}

		private int index(int x, int y, int z) {
			if (x < 0 || x > 15 || z < 0 || z > 15 || y < 0 || y >= maxHeight) {
				return -1;
			}
			return (y * 16 + z) * 16 + x;
		}

		@Override
		public int getMaxHeight() {
			return maxHeight;
		}

		@Override
		public Material getType(int x, int y, int z) {
			int i = index(x, y, z);
			return i < 0 || types[i] == null ? Material.AIR : types[i];
		}

		@Override
		public byte getData(int x, int y, int z) {
			int i = index(x, y, z);
			return i < 0 ? 0 : data[i];
		}
	}
}

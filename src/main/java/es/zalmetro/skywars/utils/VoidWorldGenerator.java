package es.zalmetro.skywars.utils;

import java.util.Random;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.generator.ChunkGenerator;

/**
 * Generates empty chunks (no blocks, no populators) for arena worlds. The spawn is fixed at
 * (0, 64, 0), since a void world has no ground to search.
 */
public class VoidWorldGenerator extends ChunkGenerator {

	@Override
	public ChunkData generateChunkData(World world, Random random, int chunkX, int chunkZ, BiomeGrid biome) {
		return createChunkData(world);
	}

	@Override
	public Location getFixedSpawnLocation(World world, Random random) {
		return new Location(world, 0, 64, 0);
	}
}

package org.bukkit;

import org.bukkit.generator.ChunkGenerator;

/** Stand-in for the Minecraft server's API (Bukkit): the options for creating or loading a world. */
public class WorldCreator {
	private final String name;
	private World.Environment environment = World.Environment.NORMAL;
	private boolean generateStructures = true;
	private ChunkGenerator generator;

	public WorldCreator(String name) {
		if (name == null) {
			throw new IllegalArgumentException("World name cannot be null");
		}
		this.name = name;
	}

	public String name() {
		return name;
	}

	public WorldCreator environment(World.Environment env) {
		this.environment = env;
		return this;
	}

	public World.Environment environment() {
		return environment;
	}

	public WorldCreator generateStructures(boolean generate) {
		this.generateStructures = generate;
		return this;
	}

	/** The generator for new chunks; null means the server's default terrain. */
	public WorldCreator generator(ChunkGenerator generator) {
		this.generator = generator;
		return this;
	}

	public ChunkGenerator generator() {
		return generator;
	}
}

package org.bukkit;

import java.io.File;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

/** Stand-in for the Minecraft server's API (Bukkit): a loaded world (implemented by the stand-in server). */
public interface World {
	String getName();

	/** The folder the world is stored in. */
	File getWorldFolder();

	Block getBlockAt(int x, int y, int z);

	Block getBlockAt(Location location);

	/** The y just above the highest non-air block of the column (0 for an empty column). */
	int getHighestBlockYAt(int x, int z);

	int getHighestBlockYAt(Location location);

	/** The chunk with these chunk coordinates (block coordinate >> 4). */
	Chunk getChunkAt(int x, int z);

	Chunk getChunkAt(Location location);

	List<Entity> getEntities();

	List<Player> getPlayers();

	/** Spawns a new entity of the given class at the location. */
	<T extends Entity> T spawn(Location location, Class<T> clazz) throws IllegalArgumentException;

	/** Spawns a falling block of this type and data; the real API returns a FallingBlock. */
	Entity spawnFallingBlock(Location location, Material material, byte data) throws IllegalArgumentException;

	/** Spawns an arrow flying along direction at speed, with a random spread. */
	Arrow spawnArrow(Location location, Vector direction, float speed, float spread);

	Item dropItem(Location location, ItemStack item);

	/** Sets the time of day in ticks (0 = sunrise, 6000 = noon, 13000 = night). */
	void setTime(long time);

	void setStorm(boolean hasStorm);

	void setThundering(boolean thundering);

	/** Ticks until the weather changes. */
	void setWeatherDuration(int duration);

	void setDifficulty(Difficulty difficulty);

	void setSpawnFlags(boolean allowMonsters, boolean allowAnimals);

	void setPVP(boolean pvp);

	void setAutoSave(boolean value);

	void setTicksPerAnimalSpawns(int ticksPerAnimalSpawns);

	void setTicksPerMonsterSpawns(int ticksPerMonsterSpawns);

	/** Sets a game rule by name (e.g. "doDaylightCycle"); false when the rule is unknown or the value is null. */
	boolean setGameRuleValue(String rule, String value);

	/** Writes the world to its folder. */
	void save();

	/** Kind of world. */
	enum Environment {
		NORMAL,
		NETHER,
		THE_END
	}
}

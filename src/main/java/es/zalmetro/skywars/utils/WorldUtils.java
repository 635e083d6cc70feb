/*
 * Creates, loads, copies, deletes and saves the worlds behind arenas. Each stored map is a folder
 * inside the plugin's arena folder, while the live world sits in the server's world container
 * under the arena name. saveArena copies the live world into the stored map, and regenArena copies
 * the stored map back and reloads it to reset the arena. Both world openers use the void generator
 * and the same rules.
 */
package es.zalmetro.skywars.utils;

import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.enums.EnumArenaStatus;
import es.zalmetro.skywars.managers.FileManager;
import es.zalmetro.skywars.objects.Arena;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;
import org.bukkit.Bukkit;
import org.bukkit.Difficulty;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class WorldUtils {
	/**
	 * Builds a normal-environment void world with no structures and PVP on, and sets the same
	 * rules as loadWorld.
	 */
	public static World createEmptyWorld(String arena) {
		WorldCreator worldCreator = new WorldCreator(arena);
		worldCreator.environment(World.Environment.NORMAL);
		worldCreator.generateStructures(false);
		worldCreator.generator(new VoidWorldGenerator());
		World world = Bukkit.getServer().createWorld(worldCreator);
		world.setDifficulty(Difficulty.NORMAL);
		world.setSpawnFlags(true, true);
		world.setPVP(true);
		world.setStorm(false);
		world.setThundering(false);
		// Integer.MAX_VALUE ticks is over three years at 20 ticks a second, so the clear weather
		// set above holds.
		world.setWeatherDuration(Integer.MAX_VALUE);
		// With autosave off the server does not write in-game changes to disk; saveArena saves
		// explicitly.
		world.setAutoSave(false);
		world.setTicksPerAnimalSpawns(1);
		world.setTicksPerMonsterSpawns(1);
		world.setGameRuleValue("doMobSpawning", "false");
		world.setGameRuleValue("mobGriefing", "false");
		world.setGameRuleValue("doFireTick", "false");
		world.setGameRuleValue("showDeathMessages", "false");

		return world;
	}

	/**
	 * createWorld loads the folder under this name when it already exists; unlike
	 * createEmptyWorld, neither the environment nor PVP is set here.
	 */
	public static World loadWorld(String arena) {
		WorldCreator worldCreator = new WorldCreator(arena);
		worldCreator.generateStructures(false);
		worldCreator.generator(new VoidWorldGenerator());
		World world = Bukkit.getServer().createWorld(worldCreator);
		world.setDifficulty(Difficulty.NORMAL);
		world.setSpawnFlags(true, true);
		world.setStorm(false);
		world.setThundering(false);
		world.setWeatherDuration(Integer.MAX_VALUE);
		world.setAutoSave(false);
		world.setTicksPerAnimalSpawns(1);
		world.setTicksPerMonsterSpawns(1);
		world.setGameRuleValue("doMobSpawning", "false");
		world.setGameRuleValue("mobGriefing", "false");
		world.setGameRuleValue("doFireTick", "false");
		world.setGameRuleValue("showDeathMessages", "false");

		return world;
	}

	/**
	 * Saves the world while unloading; a name with no loaded world does nothing, and an exception
	 * is printed, not thrown.
	 */
	public static void unloadWorld(String arena) {
		World world = Bukkit.getServer().getWorld(arena);
		if(world != null) {
			try {
				Bukkit.getServer().unloadWorld(world, true);
			}catch(Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Recursively copies a world folder, creating target folders as needed and copying files in
	 * 1024-byte chunks. An IOException is printed inside the call where it happens, so the other
	 * entries in its parent folder are still copied.
	 */
	public static void copyWorld(File source, File target){
		try {
			// Matched against every entry name at every depth, so these files are never copied,
			// leaving the server to write fresh ones for the copied world.
			ArrayList<String> ignore = new ArrayList<String>(Arrays.asList("uid.dat", "session.dat"));
			if(!ignore.contains(source.getName())) {
				if(source.isDirectory()) {
					if(!target.exists())
						target.mkdirs();
					String files[] = source.list();
					for (String file : files) {
						File srcFile = new File(source, file);
						File destFile = new File(target, file);
						copyWorld(srcFile,destFile);
					}
				} else {
					// Both streams are closed on an error too.
					try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
						byte[] buffer = new byte[1024];
						int length;
						while ((length = in.read(buffer)) > 0){
							out.write(buffer, 0, length);
						}
					}

				}
			}
		} catch(IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unloads first, so the world is no longer open when its folder in the world container is
	 * removed.
	 */
	public static void deleteWorld(String arena){
		WorldUtils.unloadWorld(arena);
		WorldUtils.deleteWorld(new File(Bukkit.getServer().getWorldContainer().getAbsolutePath(), arena));
	}


	/**
	 * Returns true when commons-io removed the folder, false after printing an IOException.
	 */
	public static boolean deleteWorld(File path) {
		try {
			FileUtils.deleteDirectory(path);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}


	public static World getWorld(String arena) {
		return Bukkit.getWorld(arena);
	}

	/**
	 * Replaces the stored map with the live world: players leave, the world is saved, anyone still
	 * inside is kicked and other entities removed, the world is unloaded, the old map deleted and
	 * the copy made, then the world is reloaded.
	 */
	public static void saveArena(Arena arena) {
		arena.getPlayers().stream().forEach(player -> {
			arena.leave(player, false);	
		});
		World world = arena.getWorld();
		world.save();		
		String arenaName = arena.getName() ;
		// Entities are removed before the unload, which saves the world, so they are not kept in
		// the stored map.
		for (Entity entity : world.getEntities()) {
			if (entity instanceof Player) {
				((Player) entity).kickPlayer("Saving!");
			} else {
				entity.remove();
			}
		}
		WorldUtils.unloadWorld(arenaName);
		File arenaFolder = ManagerUtils.getManager(FileManager.class).getArenaFolder();
		File saving = new File(arenaFolder, arenaName);
		File origin = new File(SkyWars.getInstance().getServer().getWorldContainer().getAbsolutePath(), arenaName);
		WorldUtils.deleteWorld(saving);
		WorldUtils.copyWorld(origin, saving);
		
		arena.setWorld(WorldUtils.loadWorld(arena.getName()));
	}
	
	/**
	 * Resets an arena from its stored map and sets its status to type. The non-retry path moves
	 * players out, deletes the live world, copies the map in and reloads it.
	 */
	public static void regenArena(Arena arena, boolean retry, EnumArenaStatus type) {
		if(retry) {
			regenArena(arena, false, type);
			// That call prints a failure instead of throwing it, so a reset it left unfinished is
			// tried once more a tick later.
			if(arena.isResetting()) {
				new BukkitRunnable() {
					@Override
					public void run() {
						regenArena(arena, false, type);
					}
				}.runTaskLater(SkyWars.getInstance(), 1l);
			}
			return;
		}
		try {
			File arenaFolder = ManagerUtils.getManager(FileManager.class).getArenaFolder();
			File map = new File(arenaFolder, arena.getName());
			File worldFolder;
			if(arena.getWorld() != null) {
				arena.getWorld().getPlayers().forEach(player -> {
					// Players are moved to 0, 100, 0 in the first loaded world, as the server will
					// not unload a world that still holds players.
					player.teleport(new Location(Bukkit.getWorlds().get(0), 0, 100, 0));
				});
				worldFolder = arena.getWorld().getWorldFolder();
				WorldUtils.deleteWorld(arena.getWorld().getName());
			}else{
				// The world container, where loadWorld below looks for it.
				worldFolder = new File(Bukkit.getWorldContainer(), arena.getName());
			}
			WorldUtils.copyWorld(map, worldFolder);
			
			arena.setWorld(WorldUtils.loadWorld(arena.getName()));
			arena.setStatus(type);
			// Cleared only after a full reset, so a failure leaves the flag set for the retry
			// branch to see.
			arena.setResetting(false);

		} catch (Exception e) {
			if(retry) {
				new BukkitRunnable() {
					@Override
					public void run() {
						regenArena(arena, false, type);
					}
				}.runTaskLater(SkyWars.getInstance(), 0l);
			} else {
				e.printStackTrace();
			}
		}
	}
}

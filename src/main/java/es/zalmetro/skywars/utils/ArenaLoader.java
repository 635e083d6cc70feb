/*
 * Reads an arena's YAML file into an Arena, applying defaults and clamps, and builds its teams,
 * chests and timed events. It then prepares the arena world or schematic according to the save
 * system, and writes the file back when it had no Id. saveArena does the reverse: under the
 * schematic save system it subtracts id × 5000 from every stored x coordinate. A failure anywhere
 * while loading is printed, and null is returned instead of an arena.
 */
package es.zalmetro.skywars.utils;

import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.arenaevents.ArenaEvent;
import es.zalmetro.skywars.arenaevents.ArenaEventAnnoyingDog;
import es.zalmetro.skywars.arenaevents.ArenaEventRandomBow;
import es.zalmetro.skywars.arenaevents.ArenaEventSpawnWither;
import es.zalmetro.skywars.arenaevents.ArenaEventTntRain;
import es.zalmetro.skywars.enums.EnumArenaStatus;
import es.zalmetro.skywars.managers.ArenaEventManager;
import es.zalmetro.skywars.managers.ArenaManager;
import es.zalmetro.skywars.managers.ChestTypeManager;
import es.zalmetro.skywars.managers.FileManager;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.objects.ChestType;
import es.zalmetro.skywars.objects.LuckyBlock;
import es.zalmetro.skywars.objects.LuckyChest;
import es.zalmetro.skywars.objects.SaveSystem;
import es.zalmetro.skywars.objects.SwChest;
import es.zalmetro.skywars.objects.SwLocation;
import es.zalmetro.skywars.objects.SwTeam;
import es.zalmetro.skywars.resources.ConfigAccessor;
import es.zalmetro.skywars.resources.schematic.BukkitSchematics;
import es.zalmetro.skywars.resources.schematic.SchematicUtils;
import es.zalmetro.skywars.serializers.Serializer;
import es.zalmetro.skywars.serializers.Serializers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;

public class ArenaLoader {
	public static Arena loadArena(File file) {
		try {
			ConfigAccessor accessor = new ConfigAccessor(SkyWars.getInstance(), file);
			FileConfiguration c = accessor.getConfig();
			Serializer<SwLocation> s = Serializers.getSerializer(SwLocation.class);
			
			String name = c.getString("Name");
			Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "Loading arena " + name + ".");
			SwLocation lobby = s.deserialize(c.getString("Lobby"));
			SwLocation center = s.deserialize(c.getString("Center"));
			boolean isOldMode = c.getBoolean("UsingOldMode");
			boolean random = c.getBoolean("UsingRandomEvents");
			boolean lucky = c.getBoolean("UsingLuckyBlocks");
			boolean luckyc = c.getBoolean("UsingLuckyChests");
			int maxPlayersPerTeam = c.getInt("MaxPlayersPerTeam");
			int minPlayers = c.getInt("MinPlayers");
			int countdown = c.getInt("Countdown");
			int cellsCountdown = c.getInt("CellsCountdown");
			int fullCountdown = c.getInt("FullCountdown");
			int ingameCountdown = c.getInt("GameCountdown");
			int maxItemsPerLucky = c.getInt("ItemsPerLucky");
			int minItemsPerLucky = c.getInt("MinItemsPerLucky");
			int time = c.getInt("Time");
			int finishDelay = c.getInt("FinishDelay");
			// RandomProbability defaults to 5 when the key is absent.
			double rand = c.contains("RandomProbability") ? c.getDouble("RandomProbability") : 5;
			int id;
			boolean dosave = false;
			// An arena without an Id takes the first free one, and dosave makes sure the file is
			// rewritten at the end so the new Id is kept.
			if (c.contains("Id")) id = c.getInt("Id");
			else {
				id = ManagerUtils.getManager(ArenaManager.class).getFirstFreeID();
				dosave = true;
			}
			SwLocation sLobby = c.contains("SpawnLobby") ? s.deserialize(c.getString("SpawnLobby")) : null;
			// These clamps keep the lucky item range valid. For example, ItemsPerLucky 0 with
			// MinItemsPerLucky 3 gives a maximum of 1, and since 3 > 1 the minimum becomes 1 too.
			// A FinishDelay below 1 becomes 10.
			if (maxItemsPerLucky < 1) maxItemsPerLucky = 1;
			if (finishDelay < 1) finishDelay = 10;
			if (minItemsPerLucky < 1 || minItemsPerLucky > maxItemsPerLucky)
				minItemsPerLucky = maxItemsPerLucky;
			Set<SwTeam> teams = new HashSet<>();
			// Team keys are the numeric team ids. A non-numeric key throws in new Integer and
			// fails the whole load.
			for (String key : c.getConfigurationSection("Team").getKeys(false)) {
				SwLocation spawn = s.deserialize(c.getString("Team." + key + ".Spawn"));
				String dname = c.getString("Team." + key + ".DisplayName");
				teams.add(new SwTeam(spawn, new Integer(key), dname));
			}
			Set<SwChest> chests = new HashSet<>();
			// Each chest entry is "location:type" with an optional ":random" flag, and two fields
			// mean not random. A random chest or the type "null" gets no type. A non-random entry
			// whose type is unknown is skipped.
			for (String key : c.getStringList("Chests")) {
				SwLocation loc = s.deserialize(key.split(":")[0]);
				String typeName = key.split(":")[1];
				boolean randomChest = key.split(":").length == 2 ? false : Boolean.valueOf(key.split(":")[2]);
				ChestTypeManager typem = ManagerUtils.getManager(ChestTypeManager.class);
				ChestType type = typeName.equals("null") || randomChest ? null : typem.getChestType(typeName);
				if (type == null && !randomChest)
					continue;
				// If lucky blocks are on, the chest becomes a LuckyChest when lucky chests are
				// also on and a LuckyBlock otherwise. If lucky blocks are off, it is a plain
				// SwChest.
				chests.add(lucky ? luckyc ? new LuckyChest(type, loc, randomChest, name) : new LuckyBlock(type, loc, randomChest, name) : new SwChest(type, loc, randomChest, name));
			}
			ArenaEventManager eventM = ManagerUtils.getManager(ArenaEventManager.class);
			List<ArenaEvent> events = new ArrayList<>();
			// Entries are sorted by their second field in descending order, and the LinkedHashSet
			// drops exact duplicates while keeping that order.
			for (String key : c.getStringList("Events").stream().sorted((first, second) -> Integer.valueOf(second.split(";")[1]) - Integer.valueOf(first.split(";")[1])).collect(Collectors.toCollection(LinkedHashSet::new))) {
				String[] spl = key.split(";");
				// The three-field form is "name;start;finish", the same form saveArena writes.
				if (spl.length == 3)
					events.add(eventM.getEventByName(spl[0]).clone(Integer.valueOf(spl[1]), Integer.valueOf(spl[2])));
				// In the two-field form, a Stop or Kill name raises the finish second of already
				// added events of the matching type whenever it is earlier. Any other name adds
				// that event starting at the given second with a finish of 0.
				if (spl.length == 2) {
					int newFinish = Integer.valueOf(spl[1]);
					switch (spl[0]) {
					case "StopAnnoyingDog": events.stream().filter(e -> e instanceof ArenaEventAnnoyingDog && e.getFinishSecond() < newFinish).forEach(e -> e.setFinishSecond(newFinish)); break;
					case "KillWither": events.stream().filter(e -> e instanceof ArenaEventSpawnWither && e.getFinishSecond() < newFinish).forEach(e -> e.setFinishSecond(newFinish)); break;
					case "StopRandomBow": events.stream().filter(e -> e instanceof ArenaEventRandomBow && e.getFinishSecond() < newFinish).forEach(e -> e.setFinishSecond(newFinish)); break;
					case "StopTNTRain": events.stream().filter(e -> e instanceof ArenaEventTntRain && e.getFinishSecond() < newFinish).forEach(e -> e.setFinishSecond(newFinish)); break;
					default: events.add(eventM.getEventByName(spl[0]).clone(newFinish, 0)); break;
					}					
				}
			}
			// Both the schematic and the world folder sit beside the YAML file and are named after
			// the arena.
			File schematicFile = new File(file.getParent(), name + ".arena");
			File worldFolder = new File(file.getParent(), name);
			boolean useSchematics = SkyWars.getSaveSystem() == SaveSystem.SCHEMATICS;
			boolean reGenerateSchematic = false;
			// Under schematics, a missing schematic is first captured from the existing world.
			// Under worlds, if only the schematic exists, it is pasted into a loaded world and
			// reGenerateSchematic is set so that world gets saved.
			if (useSchematics) {
				if (!schematicFile.exists())
					ArenaSchematicUtils.saveSchematicFromWorld(name, center, lobby);
			} else {
				if (!worldFolder.exists() && schematicFile.exists()) {
					World w = WorldUtils.loadWorld(name);
					ArenaSchematicUtils.toOldLocations(name, lobby, center, chests, teams);
					BukkitSchematics.pasteBukkitSchematic(w, center.getLocation(), BukkitSchematics.loadSchematic(schematicFile));
					reGenerateSchematic = true;
				}
			}
			Arena finalArena = new Arena(name, isOldMode, lucky, teams, chests, lobby, center, 0, maxPlayersPerTeam, countdown, cellsCountdown, minPlayers, ingameCountdown, fullCountdown, time, random, luckyc, maxItemsPerLucky, minItemsPerLucky, events, finishDelay, sLobby, rand, id);
			// When the world was just rebuilt from the schematic, it is saved. Otherwise, under
			// worlds, the locations are converted and the world is regenerated in lobby status.
			if (reGenerateSchematic)
				WorldUtils.saveArena(finalArena);
			else if (SkyWars.getSaveSystem() == SaveSystem.WORLDS) {
				ArenaSchematicUtils.toOldLocations(name, lobby, center, chests, teams);
				WorldUtils.regenArena(finalArena, false, EnumArenaStatus.lobby);
			}
			// Under schematics, the arena's locations are moved to its offset position, and the
			// schematic is then pasted at the arena's centre in its world.
			if (SkyWars.getSaveSystem() == SaveSystem.SCHEMATICS)
				ArenaSchematicUtils.toNewLocations(finalArena);
			if (dosave)
				saveArena(finalArena);
			if (SkyWars.getSaveSystem() == SaveSystem.SCHEMATICS) {
				SchematicUtils.pasteSchematic(finalArena.getWorld(), finalArena.getCenter().getLocation(), BukkitSchematics.loadSchematic(schematicFile));
			}
			// For lucky blocks without lucky chests, each chest position is shown as a sponge
			// block.
			if (finalArena.isLucky() && !finalArena.isLuckyChests())
				for (SwChest luck : finalArena.getChests())
					luck.getLocation().getLocation().getBlock().setType(Material.SPONGE);
			if (finalArena.isLucky() && !finalArena.isLuckyChests())
				for (SwChest luck : finalArena.getChests())
					luck.getLocation().getLocation().getBlock().setType(Material.SPONGE);
			return finalArena;
		} catch(Exception e) {
			// The reported arena name is the file name with ".yml" removed.
			System.err.println("ERROR WHILE LOADING THE ARENA " + file.getName().replace(".yml", "") + "!");
			e.printStackTrace();
			return null;
		}
	}
	public static void saveArena(Arena arena) {
		ConfigAccessor accessor = new ConfigAccessor(SkyWars.getInstance(), new File(ManagerUtils.getManager(FileManager.class).getArenaFolder(), arena.getName() + ".yml"));
		FileConfiguration c = accessor.getConfig();
		// Under schematics, each arena sits id × 5000 blocks along x. For example, with id 3 a
		// lobby at x 15020 is stored as x 20; under worlds no offset is applied.
		int distance = SkyWars.getSaveSystem() == SaveSystem.SCHEMATICS ? arena.getId() * 5000 : 0;
		Serializer<SwLocation> s = Serializers.getSerializer(SwLocation.class);
		c.set("Name", arena.getName());
		Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "Saving arena " + arena.getName() + ".");
	c.set("Lobby", s.serialize(arena.getLobby().add(-distance, 0, 0)));
	c.set("Center", s.serialize(arena.getCenter().add(-distance, 0, 0)));
	c.set("UsingOldMode", arena.isOldMode());
	c.set("UsingLuckyBlocks", arena.isLucky());
	c.set("MaxPlayersPerTeam", arena.getMaxPlayersPerTeam());
	c.set("MinPlayers", arena.getMinPlayers());
	c.set("Countdown", arena.getDefCountdown());
	c.set("CellsCountdown", arena.getCellsCountdown());
	c.set("GameCountdown", arena.getIngameCountdown());
	c.set("FullCountdown", arena.getFullCountdown());
	c.set("UsingRandomEvents", arena.isRandomEvents());
	c.set("UsingLuckyChests", arena.isLuckyChests());
	c.set("Time", arena.getTime());
	c.set("ItemsPerLucky", arena.getMaxItemsPerLucky());
	c.set("MinItemsPerLucky", arena.getMinItemsPerLucky());
	c.set("FinishDelay", arena.getFinishDelay());
	c.set("RandomProbability", arena.getRandomProbability());
	c.set("Id", arena.getId());
	if (arena.hasSpawnLobby())
		c.set("SpawnLobby", s.serialize(arena.getSpawnLobby()));
	// The Team section is cleared before it is rewritten, so teams that no longer exist do not
	// remain in the file.
	c.set("Team", null);
		for (SwTeam t : arena.getTeams()) {
			c.set("Team." + t.getId() + ".Spawn", s.serialize(t.getSpawn().add(-distance, 0, 0)));
			c.set("Team." + t.getId() + ".DisplayName", t.getDisplayName());
		}
	List<String> list = new ArrayList<>();
	for (SwChest chest : arena.getChests()) {
		// Entries use the "location:type:random" form that loadArena reads, with "null" as the
		// type of random chests. Chests with neither a type nor the random flag are left out, as
		// the loader would skip them anyway.
		if (chest.getType() != null || chest.isRandom())
			list.add(s.serialize(chest.getLocation().add(-distance, 0, 0)) + ":" + (chest.isRandom() ? "null" : chest.getType().getName()) + ":" + chest.isRandom());
	}
	c.set("Chests", list);
	List<String> events = new ArrayList<>();
	for (ArenaEvent e : arena.getEvents())
		events.add(e.getName() + ";" + e.getStartSecond() + ";" + e.getFinishSecond());
	c.set("Events", events);
	accessor.saveConfig();
	}
	/**
	 * Either creates a new empty world under this name or loads the existing one.
	 */
	public static void loadWorld(String worldName, boolean createNew) {
		if (createNew)
			WorldUtils.createEmptyWorld(worldName);
		else WorldUtils.loadWorld(worldName);
	}
}

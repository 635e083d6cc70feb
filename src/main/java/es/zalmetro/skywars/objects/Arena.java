/*
 * Holds the configuration and live state of one SkyWars match: its teams, players, chests,
 * countdowns, timed events, weather and day time. Players enter through join, which checks status
 * and capacity, fires a cancellable join event, backs up the player and then either seats them in
 * the lobby (solo mode also gives them an empty team) or sets them up as a spectator. leave undoes
 * this, restores the backup and moves the player out. reset makes every player leave, removes
 * nearby entities and rebuilds the map. A per-tick timer then waits for the resetting flag to drop
 * before it restores the chests, rerolls random events, sets the final status and runs the
 * callback.
 */
package es.zalmetro.skywars.objects;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.arenaevents.ArenaEvent;
import es.zalmetro.skywars.cache.BooleanCache;
import es.zalmetro.skywars.cache.ItemCache;
import es.zalmetro.skywars.cache.LocationCache;
import es.zalmetro.skywars.enums.EnumArenaChestType;
import es.zalmetro.skywars.enums.EnumArenaStatus;
import es.zalmetro.skywars.enums.EnumUpdateScoreboard;
import es.zalmetro.skywars.enums.EnumWeatherType;
import es.zalmetro.skywars.events.SwArenaChangeStatusEvent;
import es.zalmetro.skywars.events.SwPlayerJoinArenaEvent;
import es.zalmetro.skywars.events.SwPlayerLeaveArenaEvent;
import es.zalmetro.skywars.gameplay.LobbyState;
import es.zalmetro.skywars.gameplay.Scoreboards;
import es.zalmetro.skywars.hooks.AnimatedNamesHook;
import es.zalmetro.skywars.hooks.FeatherBoardHook;
import es.zalmetro.skywars.hooks.QuickBoardHook;
import es.zalmetro.skywars.managers.ArenaEventManager;
import es.zalmetro.skywars.managers.FileManager;
import es.zalmetro.skywars.managers.PlayerManager;
import es.zalmetro.skywars.managers.SignManager;
import es.zalmetro.skywars.managers.SpecialItemManager;
import es.zalmetro.skywars.resources.CNBAPI.SongPlaying;
import es.zalmetro.skywars.resources.ItemBuilder;
import es.zalmetro.skywars.resources.TitleAPI;
import es.zalmetro.skywars.resources.oldtonew.GameAPI;
import es.zalmetro.skywars.resources.schematic.BukkitSchematics;
import es.zalmetro.skywars.resources.schematic.Schematic;
import es.zalmetro.skywars.resources.schematic.SchematicUtils;
import es.zalmetro.skywars.resources.tablist.PacketListener;
import es.zalmetro.skywars.resources.tablist.TabListAPI;
import es.zalmetro.skywars.resources.tablist.TabListItem;
import es.zalmetro.skywars.specialitems.SpecialItemCompass;
import es.zalmetro.skywars.tasks.SpecialItemsTask;
import es.zalmetro.skywars.utils.AttributesBuilder;
import es.zalmetro.skywars.utils.CacheUtils;
import es.zalmetro.skywars.utils.HookUtils;
import es.zalmetro.skywars.utils.ManagerUtils;
import es.zalmetro.skywars.utils.PlayerDeaths;
import es.zalmetro.skywars.utils.WorldUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.WeatherType;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Equality and hashing use only the name, so sign lookups and set membership treat two arenas with
 * the same name as one.
 */
public class Arena {
	private String name;
	/**
	 * resetting is raised first thing in reset and makes canJoin, join and getDisallowMessage
	 * refuse entry; the timer in finishReset polls it before completing.
	 */
	private boolean oldMode, lucky, luckyChests, randomEvents, resetting;
	private Set<SwTeam> teams;
	/**
	 * players holds everyone currently inside, spectators included; allPlayers is only filled by
	 * createAllPlayers and cleared by reset, so it keeps players who have since left.
	 */
	private Set<SwPlayer> players, allPlayers;
	private Set<SwChest> chests;
	private EnumArenaStatus status;
	private SwLocation lobby, center, spawnLobby;
	private SongPlaying arenaSong;
	/**
	 * countdown is the running counter; the put* methods load it from defCountdown, cellsCountdown
	 * or ingameCountdown. time is the configured day time, and gameTime is the live value that
	 * reset restores to it.
	 */
	private int countdown, maxPlayersPerTeam, defCountdown, cellsCountdown, minPlayers, ingameCountdown, fullCountdown,
			time, maxItemsPerLucky, minItemsPerLucky, finishDelay, gameTime, id;
	private World world;
	private long startTime;
	private List<ArenaEvent> events;
	private EnumWeatherType weatherType;
	/**
	 * Positions collected through addPlacedBlock are handed to the schematic paste during a reset.
	 */
	private Set<Location> placedBlocks;
	/**
	 * chestMultiplier goes back to 1 on reset; randomProbability is the percent chance, rolled
	 * once per second of ingameCountdown, that loadRandomEvents creates an event.
	 */
	private double chestMultiplier, randomProbability;
	private EnumArenaChestType chestType;
	private Location min, max;

	/**
	 * Every given team gets a back-reference to this arena. If randomEvents is set, the given
	 * events list is cleared and refilled in place, so it must be mutable.
	 */
	public Arena(String name, boolean oldMode, boolean lucky, Set<SwTeam> teams, Set<SwChest> chests, SwLocation lobby,
			SwLocation center, int countdown, int maxPlayersPerTeam, int defCountdown, int cellsCountdown,
			int minPlayers, int ingameCountdown, int fullCountdown, int time, boolean randomEvents, boolean luckyChests,
			int maxItemsPerLucky, int minItemsPerLucky, List<ArenaEvent> events, int finishDelay, SwLocation spawnLobby,
			double randomProbability, int id) {
		this.name = name;
		this.oldMode = oldMode;
		this.lucky = lucky;
		this.teams = teams;
		this.players = new HashSet<>();
		this.allPlayers = new HashSet<>();
		this.status = EnumArenaStatus.lobby;
		this.lobby = lobby;
		this.center = center;
		this.countdown = countdown;
		this.maxPlayersPerTeam = maxPlayersPerTeam;
		this.defCountdown = defCountdown;
		this.cellsCountdown = cellsCountdown;
		this.minPlayers = minPlayers;
		this.ingameCountdown = ingameCountdown;
		this.chests = chests;
		this.fullCountdown = fullCountdown;
		this.luckyChests = luckyChests;
		// With the schematic save system all arenas share one world and are told apart by their id
		// offset; otherwise each arena has a world named after it.
		this.world = SkyWars.getSaveSystem() == SaveSystem.SCHEMATICS ? WorldUtils.getWorld("MultiSkyWars")
				: WorldUtils.getWorld(name);
		this.maxItemsPerLucky = maxItemsPerLucky;
		this.finishDelay = finishDelay;
		this.minItemsPerLucky = minItemsPerLucky;
		this.randomEvents = randomEvents;
		this.events = events;
		this.time = time;
		this.gameTime = time;
		this.arenaSong = null;
		this.spawnLobby = spawnLobby;
		this.weatherType = EnumWeatherType.CLEAR;
		this.chestMultiplier = 1;
		this.randomProbability = randomProbability;
		this.placedBlocks = new HashSet<>();
		this.id = id;
		this.chestType = EnumArenaChestType.NORMAL;
		for (SwTeam team : teams)
			team.setArena(this);
		loadRandomEvents();
	}

	// Maps the team's chat color to a wool data value
	public static int getTeamWoolValue(SwTeam team) {
		// Matches the last color code against the hex digits 0 to e in order and returns the first
		// hit. Example: a red display name gives "c", which returns 14. Codes 1 and 9 both give
		// 11, 4 and c both give 14, and f or no color falls through to 0.
		String color = ChatColor.getLastColors(team.getColorDisplayName());
		if (color.contains("0"))
			return 15;
		if (color.contains("1"))
			return 11;
		else if (color.contains("2"))
			return 13;
		else if (color.contains("3"))
			return 9;
		else if (color.contains("4"))
			return 14;
		else if (color.contains("5"))
			return 2;
		else if (color.contains("6"))
			return 1;
		else if (color.contains("7"))
			return 8;
		else if (color.contains("8"))
			return 7;
		else if (color.contains("9"))
			return 11;
		else if (color.contains("a"))
			return 5;
		else if (color.contains("b"))
			return 3;
		else if (color.contains("c"))
			return 14;
		else if (color.contains("d"))
			return 6;
		else if (color.contains("e"))
			return 4;
		return 0;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isOldMode() {
		return oldMode;
	}

	public void setOldMode(boolean oldMode) {
		this.oldMode = oldMode;
	}

	public boolean isLucky() {
		return lucky;
	}

	public boolean isSolo() {
		return maxPlayersPerTeam == 1;
	}

	public void setLucky(boolean lucky) {
		this.lucky = lucky;
	}

	/**
	 * Returns a copy, so adding to it does not change the arena; use addTeam or removeLastTeam
	 * instead.
	 */
	public Set<SwTeam> getTeams() {
		return new HashSet<>(teams);
	}

	public void setTeams(Set<SwTeam> teams) {
		this.teams = teams;
	}

	/**
	 * The id is the set size after adding, so teams added one by one get ids 1, 2, 3 and so on. If
	 * the team is already present, the size does not grow and it gets the current count.
	 */
	public void addTeam(SwTeam team) {
		this.teams.add(team);
		team.setArena(this);
		team.setId(this.teams.size());
	}

	/**
	 * Relies on ids running from 1 to the team count, so the team whose id equals the size is
	 * removed. With no such team, getTeamById returns null and setArena then fails with a
	 * NullPointerException.
	 */
	public void removeLastTeam() {
		SwTeam team = getTeamById(teams.size());
		team.setArena(null);
		this.teams.remove(team);
	}

	public SwTeam getTeamById(int id) {
		// Returns null when no team has the id.
		Optional<SwTeam> team = teams.stream().filter(t -> t.getId() == id).findAny();
		return team.isPresent() ? team.get() : null;
	}

	public Set<SwPlayer> getPlayers() {
		return new HashSet<>(players);
	}

	public Set<Player> getBukkitPlayers() {
		return players.stream().map(p -> p.getBukkitPlayer()).collect(Collectors.toSet());
	}

	public void setPlayers(Set<SwPlayer> players) {
		this.players = players;
	}

	/**
	 * Works on a copy of players, so a death or leave during iteration does not disturb it.
	 */
	public Set<SwPlayer> getAlivePlayers() {
		Set<SwPlayer> players = new HashSet<>();
		for (SwPlayer player : getPlayers()) {
			if (player.isDead())
				continue;
			players.add(player);
		}
		return players;
	}

	public Set<SwTeam> getAliveTeams() {
		Set<SwTeam> teams = new HashSet<>();
		for (SwTeam team : this.teams) {
			if (team.isEliminated())
				continue;
			teams.add(team);
		}
		return teams;
	}

	/**
	 * Shuffles the living players and takes the first; returns null when everyone is dead or the
	 * arena is empty.
	 */
	public SwPlayer getRandomPlayer() {
		List<SwPlayer> players = new ArrayList<>(getAlivePlayers());
		Collections.shuffle(players);
		return players.isEmpty() ? null : players.get(0);
	}

	public EnumArenaStatus getStatus() {
		return status;
	}

	public void setStatus(EnumArenaStatus status) {
		// The event is fired before the field changes, so it carries both the old and the new
		// status.
		Bukkit.getPluginManager().callEvent(new SwArenaChangeStatusEvent(this, this.status, status));
		this.status = status;
		// Only signs whose arena equals this one (by name) redraw their block and text.
		SignManager signManager = ManagerUtils.getManager(SignManager.class);
		if (signManager != null)
			signManager.getRawSignsSet().stream().filter(s -> s.getArena().equals(this)).forEach(s -> {
				s.updateBlock();
				s.updateSign();
			});
	}

	public SwLocation getLobby() {
		// Returns null while no lobby has been set; isSetup checks for this.
		if (lobby == null)
			return null;
		return lobby.clone();
	}

	public void setLobby(SwLocation lobby) {
		this.lobby = lobby;
	}

	public SwLocation getCenter() {
		if (center == null)
			return null;
		return center.clone();
	}

	public void setCenter(SwLocation center) {
		this.center = center;
	}

	public int getCountdown() {
		return countdown;
	}

	public void setCountdown(int countdown) {
		this.countdown = countdown;
	}

	public int getMaxPlayersPerTeam() {
		return maxPlayersPerTeam;
	}

	public void setMaxPlayersPerTeam(int maxPlayersPerTeam) {
		this.maxPlayersPerTeam = maxPlayersPerTeam;
	}

	/**
	 * Teams times seats per team; for example 8 teams of 2 give 16.
	 */
	public int getMaxPlayers() {
		return maxPlayersPerTeam * teams.size();
	}

	public int getDefCountdown() {
		return defCountdown;
	}

	public void setDefCountdown(int defCountdown) {
		this.defCountdown = defCountdown;
	}

	public void putDefCountdown() {
		this.countdown = defCountdown;
	}

	public int getCellsCountdown() {
		return cellsCountdown;
	}

	public void setCellsCountdown(int cellsCountdown) {
		this.cellsCountdown = cellsCountdown;
	}

	public int getMinPlayers() {
		return minPlayers;
	}

	public void setMinPlayers(int minPlayers) {
		this.minPlayers = minPlayers;
	}

	public int getIngameCountdown() {
		return ingameCountdown;
	}

	public void setIngameCountdown(int ingameCountdown) {
		this.ingameCountdown = ingameCountdown;
	}

	public void putIngameCountdown() {
		this.countdown = ingameCountdown;
	}

	public void putCellsCountdown() {
		this.countdown = cellsCountdown;
	}

	public Set<SwChest> getChests() {
		return new HashSet<>(chests);
	}

	public void setChests(Set<SwChest> chests) {
		this.chests = chests;
	}

	/**
	 * Returns the first chest whose location matches the given one at block level, or null if none
	 * does.
	 */
	public SwChest getChestByLocation(SwLocation location) {
		Optional<SwChest> chest = this.chests.stream().filter(c -> c.getLocation().equalsBlock(location)).findAny();
		return chest.isPresent() ? chest.get() : null;
	}

	public void addChest(SwChest chest) {
		this.chests.add(chest);
	}

	public void removeChest(SwChest chest) {
		this.chests.remove(chest);
	}

	public void clearChests() {
		this.chests.clear();
	}

	public World getWorld() {
		return world;
	}

	public void setWorld(World world) {
		this.world = world;
	}

	public int getFullCountdown() {
		return this.fullCountdown;
	}

	public void setFullCountdown(int fullCountdown) {
		this.fullCountdown = fullCountdown;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public boolean isLuckyChests() {
		return luckyChests;
	}

	public void setLuckyChests(boolean luckyChests) {
		this.luckyChests = luckyChests;
	}

	public boolean isRandomEvents() {
		return randomEvents;
	}

	public void setRandomEvents(boolean randomEvents) {
		this.randomEvents = randomEvents;
	}

	public int getMaxItemsPerLucky() {
		return maxItemsPerLucky;
	}

	public int getMinItemsPerLucky() {
		return minItemsPerLucky;
	}

	public void setMinItemsPerLucky(int minItemsPerLucky) {
		this.minItemsPerLucky = minItemsPerLucky;
	}

	public void setMaxItemsPerLucky(int maxItemsPerLucky) {
		this.maxItemsPerLucky = maxItemsPerLucky;
	}

	public List<ArenaEvent> getEvents() {
		return new ArrayList<>(events);
	}

	/**
	 * True only if an event with that exact name is currently running; events that are merely
	 * scheduled do not count.
	 */
	public boolean isEventRunning(String eventName) {
		return events.stream().filter(e -> e.getName().equals(eventName) && e.isRunning()).findAny().isPresent();
	}

	public void setEvents(List<ArenaEvent> events) {
		this.events = events;
	}

	public void addEvent(ArenaEvent event) {
		this.events.add(event);
	}

	public Set<SwPlayer> getAllPlayers() {
		return new HashSet<>(allPlayers);
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime() {
		this.startTime = System.currentTimeMillis();
	}

	/**
	 * Adds the current players to allPlayers without clearing it, so repeated calls only add new
	 * names.
	 */
	public void createAllPlayers() {
		this.allPlayers.addAll(players);
	}

	public int getFinishDelay() {
		return finishDelay;
	}

	public void setFinishDelay(int finishDelay) {
		this.finishDelay = finishDelay;
	}

	public SongPlaying getArenaSong() {
		return arenaSong;
	}

	public SwLocation getSpawnLobby() {
		return spawnLobby;
	}

	public void setSpawnLobby(SwLocation spawnLobby) {
		this.spawnLobby = spawnLobby;
	}

	public boolean hasSpawnLobby() {
		return this.spawnLobby != null;
	}

	public int getGameTime() {
		return gameTime;
	}

	/**
	 * Sets both the world clock and each current player's own clock; passing false to
	 * setPlayerTime fixes the client time instead of offsetting it.
	 */
	public void setGameTime(int time) {
		this.gameTime = time;
		world.setTime(time);
		players.forEach(p -> p.getBukkitPlayer().setPlayerTime(time, false));
	}

	public double getChestMultiplier() {
		return chestMultiplier;
	}

	public void setChestMultiplier(double chestMultiplier) {
		this.chestMultiplier = chestMultiplier;
	}

	public EnumWeatherType getWeatherType() {
		return weatherType;
	}

	public boolean isResetting() {
		return resetting;
	}

	public void setResetting(boolean resetting) {
		this.resetting = resetting;
	}

	public double getRandomProbability() {
		return randomProbability;
	}

	public void setRandomProbability(double randomProbability) {
		this.randomProbability = randomProbability;
	}

	public Schematic getSchematic() {
		return BukkitSchematics.loadSchematic(
				new File(ManagerUtils.getManager(FileManager.class).getArenaFolder(), name + ".arena"));
	}

	public void addPlacedBlock(Location loc) {
		this.placedBlocks.add(loc);
	}

	public int getId() {
		return id;
	}

	public EnumArenaChestType getChestType() {
		return chestType;
	}

	public void setChestType(EnumArenaChestType chestType) {
		this.chestType = chestType;
	}

	/**
	 * Stores the type, then drives the world flags: CLEAR turns off storm and thunder, RAIN turns
	 * on storm only, and STORM turns on both.
	 */
	public void setWeatherType(EnumWeatherType type) {
		this.weatherType = type;
		// Set weather
		switch (type) {
		case CLEAR:
			world.setThundering(false);
			world.setStorm(false);
			break;
		case RAIN:
			world.setStorm(true);
			world.setThundering(false);
			break;
		case STORM:
			world.setThundering(true);
			world.setStorm(true);
			break;
		default:
			break;
		}
		// Players only see clear or downfall, so RAIN and STORM look the same on the client.
		players.forEach(p -> p.getBukkitPlayer()
				.setPlayerWeather(type == EnumWeatherType.CLEAR ? WeatherType.CLEAR : WeatherType.DOWNFALL));
	}

	/**
	 * Removes any previous song first. A new song gets every current player before it starts, and
	 * passing null simply stops the old one.
	 */
	public void setArenaSong(SongPlaying arenaSong) {
		if (this.arenaSong != null)
			this.arenaSong.remove();
		this.arenaSong = arenaSong;
		if (arenaSong != null) {
			players.stream().forEach(p -> arenaSong.addPlayer(p.getBukkitPlayer()));
			arenaSong.setPlaying(true);
		}
	}

	/**
	 * Removes only the first event matching name, start second and finish second, so identical
	 * duplicates survive one call each. The field is replaced by a new list.
	 */
	public void removeEvent(ArenaEvent event) {
		List<ArenaEvent> events = new ArrayList<>();
		boolean deleted = false;
		for (ArenaEvent e : this.events) {
			if (e.getName().equals(event.getName()) && e.getStartSecond() == event.getStartSecond()
					&& e.getFinishSecond() == event.getFinishSecond() && !deleted) {
				deleted = true;
				continue;
			}
			events.add(e);
		}
		this.events = events;
	}

	public void stopEvents() {
		events.stream().filter(e -> e.isRunning()).forEach(e -> e.stop(this));
	}

	/**
	 * Called with countdown counting down. Example: an event with start 120 and finish 80 runs
	 * when countdown hits 120 and stops at 80. Each run or stop refreshes the scoreboard once.
	 */
	public void checkEvents() {
		if (!status.equals(EnumArenaStatus.ingame))
			return;
		events.stream().filter(e -> e.getStartSecond() == countdown).forEach(e -> {
			e.run(this);
			Scoreboards.updateArena(this, EnumUpdateScoreboard.EVENT);
		});
		events.stream().filter(e -> e.getFinishSecond() == countdown).forEach(e -> {
			e.stop(this);
			Scoreboards.updateArena(this, EnumUpdateScoreboard.EVENT);
		});
	}

	/**
	 * Returns any team that is not eliminated, so the result only identifies the winner when
	 * hasWinner is true.
	 */
	public SwTeam getWinner() {
		Optional<SwTeam> team = teams.stream().filter(t -> !t.isEliminated()).findAny();
		return team.isPresent() ? team.get() : null;
	}

	/**
	 * Returns false as soon as a second living team turns up, and also returns false when none is
	 * left; only exactly one survivor returns true.
	 */
	public boolean hasWinner() {
		SwTeam team = null;
		for (SwTeam t : teams) {
			if (t.isEliminated())
				continue;
			if (team != null)
				return false;
			team = t;
		}
		return team != null;
	}

	public void sendMessage(String key, boolean prefix, Object... args) {
		players.forEach(p -> SendManager.sendMessage(key, p.getBukkitPlayer(), prefix, SkyWars.getInstance(), args));
	}

	public void reset() {
		reset(false, EnumArenaStatus.lobby, null);
	}

	public void reset(Runnable runnable) {
		reset(false, EnumArenaStatus.lobby, runnable);
	}

	/**
	 * resetting is raised before the players leave, so leave skips PlayerDeaths.leave for an
	 * in-game arena. Players are iterated from a copy because leave removes them from players.
	 */
	public void reset(boolean onDisable, EnumArenaStatus onFinish, Runnable runnable) {
		resetting = true;
		BooleanCache bch = CacheUtils.getCache(BooleanCache.class);
		allPlayers.clear();
		clearChestInventories();
		setArenaSong(null);
		stopEvents();
		getPlayers().stream().forEach(sp -> leave(sp, false));
		weatherType = EnumWeatherType.CLEAR;
		gameTime = time;
		this.chestMultiplier = 1;
		this.chestType = EnumArenaChestType.NORMAL;
		Location serverLobby;
		LocationCache lch = CacheUtils.getCache(LocationCache.class);
		if (lch.isLobbySet())
			serverLobby = lch.getLobby().getLocation();
		else
			serverLobby = new Location(Bukkit.getWorlds().get(0), 0, 100, 0, 0, 0);
		// Remove the entities around this arena's slot; arenas are placed 5000 blocks apart
		SwLocation delLocation = new SwLocation(world, this.id * 5000, 0, 0, 0, 0);
		// The removal centre sits at x = id * 5000; for id 3 that is x 15000, and any entity
		// within 2500 blocks of it is removed.
		world.getEntities().stream().filter(e -> delLocation.distance(e.getLocation()) < 2500).forEach(e -> e.remove());
		// On disable, finishReset runs at once instead of through the scheduler.
		if (onDisable) {
			finishReset(onDisable, runnable, onFinish);
			return;
		}
		new BukkitRunnable() {
			@Override
			public void run() {
				finishReset(onDisable, runnable, onFinish);
			}
			// In bungee mode the reset is delayed by 50 ticks
		}.runTaskLater(SkyWars.getInstance(), bch.isBungeeMode() ? 50 : 0);
	}

	/**
	 * On a normal reset, the schematic path pastes the map back and clears resetting here, while
	 * the world path kicks the occupants and hands regeneration and the onFinish status to
	 * WorldUtils.regenArena.
	 */
	private void finishReset(boolean onDisable, Runnable runnable, EnumArenaStatus onFinish) {
		if (!onDisable) {
			if (SkyWars.getSaveSystem() == SaveSystem.SCHEMATICS) {
				SchematicUtils.pasteSchematic(this.getWorld(), center.getLocation(), this.getSchematic(),
						placedBlocks);
				resetting = false;
			} else {
				// Kick everyone still in the arena world before regenerating it
				this.getWorld().getPlayers().forEach(p -> p.kickPlayer(""));
				WorldUtils.regenArena(this, GameAPI.isNewVer(), onFinish);
			}
		} else if (SkyWars.getSaveSystem() == SaveSystem.WORLDS) {
			getWorld().getPlayers().forEach(p -> p.kickPlayer(""));
			Bukkit.unloadWorld(world, false);
		}
		if (!onDisable)
			new BukkitRunnable() {
				@Override
				public void run() {
					// Wait until the reset has finished
					if (resetting)
						return;
					// Chest repair and the event reroll are skipped when the reset ends in setup
					// mode.
					if (!onDisable && onFinish != EnumArenaStatus.setting) {
						for (SwChest chest : getChests()) {
							chest.setBroken(false);
							// Lucky arenas without lucky chests put a sponge block back at each
							// chest spot; with lucky chests, each chest is cast to LuckyChest and
							// marked unopened.
							if (isLucky() && !isLuckyChests())
								chest.getLocation().getLocation().getBlock().setType(Material.SPONGE);
							if (isLucky() && isLuckyChests())
								((LuckyChest) chest).setOpened(false);
						}
						loadRandomEvents();
					}
					// The status is set before the callback, so the callback already sees the
					// final status; cancel stops the timer after this one completion.
					setStatus(onFinish);
					if (runnable != null)
						runnable.run();
					this.cancel();
				}
			}.runTaskTimer(SkyWars.getInstance(), 1, 1);
	}

	public void fillChests() {
		chests.forEach(c -> c.fill());
	}

	/**
	 * Lucky arenas keep their chest contents; only normal arenas empty them.
	 */
	public void clearChestInventories() {
		if (isLucky())
			return;
		chests.forEach(c -> c.clear());
	}

	/**
	 * Finishing, resetting and setup mode block all entry first. After that, lobby and starting
	 * admit players while not full, and in-game or cells admit only spectators when spect is true.
	 * Example: ingame, not resetting, spect true gives true.
	 */
	public boolean canJoin(boolean spect) {
		return !status.equals(EnumArenaStatus.finishing)
				&& !resetting
				&& !status.equals(EnumArenaStatus.setting)
				&& ((status.equals(EnumArenaStatus.lobby) || status.equals(EnumArenaStatus.starting)) && !isFull()
						|| (status.equals(EnumArenaStatus.finishing) || status.equals(EnumArenaStatus.ingame)
								|| status.equals(EnumArenaStatus.cells)) && spect);
	}

	/**
	 * Returns the first reason that applies, in the same order join checks them, or "" when
	 * nothing blocks entry. Unlike join, the in-game check here looks only at isSpectActive.
	 */
	public String getDisallowMessage() {
		if (status.equals(EnumArenaStatus.setting))
			return SendManager.getMessage("commands.error.setupMode", SkyWars.getInstance());
		if ((status.equals(EnumArenaStatus.lobby) || status.equals(EnumArenaStatus.starting)) && isFull())
			return SendManager.getMessage("commands.error.arenaFull", SkyWars.getInstance());
		if (!status.equals(EnumArenaStatus.lobby) && !status.equals(EnumArenaStatus.starting)
				&& !CacheUtils.getCache(BooleanCache.class).isSpectActive())
			return SendManager.getMessage("commands.error.arenaInGame", SkyWars.getInstance());
		if (status.equals(EnumArenaStatus.finishing) || resetting)
			return SendManager.getMessage("commands.error.arenaFinishing", SkyWars.getInstance());
		return "";
	}

	/**
	 * Joining twice is ignored. Every rejection happens before the join event, and a cancelled
	 * event stops before any player state changes.
	 */
	public void join(SwPlayer player) {
		if (players.contains(player))
			return;
		if (status.equals(EnumArenaStatus.setting)) {
			SendManager.sendMessage("commands.error.setupMode", player.getBukkitPlayer(), SkyWars.getInstance());
			return;
		}
		if ((status.equals(EnumArenaStatus.lobby) || status.equals(EnumArenaStatus.starting)) && isFull()) {
			SendManager.sendMessage("commands.error.arenaFull", player.getBukkitPlayer(), SkyWars.getInstance());
			return;
		}
		BooleanCache bch = CacheUtils.getCache(BooleanCache.class);
		if (!status.equals(EnumArenaStatus.lobby) && !status.equals(EnumArenaStatus.starting)
				&& (!bch.isSpectActive() || !bch.isSpectJoin())) {
			SendManager.sendMessage("commands.error.arenaInGame", player.getBukkitPlayer(), SkyWars.getInstance());
			return;
		}
		if (status.equals(EnumArenaStatus.finishing) || resetting) {
			SendManager.sendMessage("commands.error.arenaFinishing", player.getBukkitPlayer(), SkyWars.getInstance());
			return;
		}
		SwPlayerJoinArenaEvent event = new SwPlayerJoinArenaEvent(player, this);
		Bukkit.getPluginManager().callEvent(event);
		if (event.isCancelled())
			return;
		if (HookUtils.isHookLoaded("FeatherBoard"))
			((FeatherBoardHook) HookUtils.getHook("FeatherBoard")).toggle(player.getBukkitPlayer(), false);
		if (HookUtils.isHookLoaded("QuickBoard"))
			((QuickBoardHook) HookUtils.getHook("QuickBoard")).disableBoard(player.getBukkitPlayer());
		if (HookUtils.isHookLoaded("AnimatedNames"))
			((AnimatedNamesHook) HookUtils.getHook("AnimatedNames")).toggle(player.getBukkitPlayer(), false);
		// In team mode the player is teleported to the lobby before being added; solo players are
		// placed by their team's cell generator further down.
		PacketListener.inject(player);
		PlayerManager pm = ManagerUtils.getManager(PlayerManager.class);
		if (maxPlayersPerTeam > 1)
			player.teleport(this.lobby);
		players.add(player);
		// The backup is taken before the inventory is cleared and stats are reset, so leave can
		// restore what the player had.
		player.createPlayerBackup();
		player.setArena(this);
		pm.clearInventory(player.getBukkitPlayer());
		player.getBukkitPlayer().setFlying(false);
		player.getBukkitPlayer().setAllowFlight(false);
		player.getBukkitPlayer().setMaxHealth(20);
		player.getBukkitPlayer().setHealth(player.getBukkitPlayer().getMaxHealth());
		player.getBukkitPlayer().setLevel(0);
		player.getBukkitPlayer().setExp(0);
		player.getBukkitPlayer().setFoodLevel(20);
		player.getBukkitPlayer().getInventory().setHeldItemSlot(0);
		player.getBukkitPlayer().setPlayerTime(getTime(), false);
		pm.removePotionEffects(player.getBukkitPlayer());
		if (arenaSong != null)
			arenaSong.addPlayer(player.getBukkitPlayer());
		if (status.equals(EnumArenaStatus.lobby) || status.equals(EnumArenaStatus.starting)) {
			// lobby
			sendMessage("game.lobby.join", true, player.getBukkitPlayer().getDisplayName(), players.size(),
					maxPlayersPerTeam * teams.size());
			player.getBukkitPlayer().setGameMode(GameMode.SURVIVAL);
			player.setDead(false);
			ItemCache ich = CacheUtils.getCache(ItemCache.class);
			// Lobby items are given 10 ticks later; the team selector item is given only when
			// teams have more than one seat.
			new BukkitRunnable() {
				@Override
				public void run() {
					ich.setKitItemToPlayer(player.getBukkitPlayer());
					ich.setExtrasItemToPlayer(player.getBukkitPlayer());
					ich.setLeaveItemToPlayer(player.getBukkitPlayer());
					ich.setVoteItemToPlayer(player.getBukkitPlayer());
					if (maxPlayersPerTeam > 1)
						ich.setTeamItemToPlayer(player.getBukkitPlayer());
				}
			}.runTaskLater(SkyWars.getInstance(), 10);
			// Solo mode takes an empty team, from a shuffled list if random solo teams are on. If
			// every team already has a player, it falls back to the first team in the list, which
			// needs at least one team.
			if (maxPlayersPerTeam == 1) {
				SwTeam team;
				List<SwTeam> teams = new ArrayList<>(getTeams());
				if (bch.isRandomSoloModeTeam())
					Collections.shuffle(teams);
				Optional<SwTeam> optTeam = teams.stream().filter(t -> t.getPlayersAmount() == 0).findAny();
				if (optTeam.isPresent())
					team = optTeam.get();
				else
					team = teams.get(0);
				team.addPlayer(player);
				team.getCellGenerator().generateAndSpawnSingle();
			}
			Scoreboards.updateArena(this, EnumUpdateScoreboard.PLAYERS);
			Scoreboards.setScoreboard(this, player);
			// After 50 ticks the newcomer gets a tab list of all players, and each player's tab
			// list gets the newcomer added.
			new BukkitRunnable() {
				@Override
				public void run() {
					TabListAPI.createTab(player.getBukkitPlayer(), players.stream()
							.map(p -> new TabListItem(p.getBukkitPlayer())).collect(Collectors.toList()));
					players.forEach(p -> TabListAPI.createTab(p.getBukkitPlayer())
							.addItems(new TabListItem(player.getBukkitPlayer())));
				}
			}.runTaskLater(SkyWars.getInstance(), 50);
		} else {
			// Joining as spectator
			player.getBukkitPlayer().setGameMode(GameMode.SPECTATOR);
			// Spectator mode is set again 20 ticks later as well.
			new BukkitRunnable() {
				public void run() {
					player.getBukkitPlayer().setGameMode(GameMode.SPECTATOR);
				}
			}.runTaskLater(SkyWars.getInstance(), 20);
			player.teleport(this.center);
			player.setDead(true);
			player.activateScoreboard();
			Scoreboards.setScoreboard(this);
			new BukkitRunnable() {
				@Override
				public void run() {
					TabListAPI.createTab(player.getBukkitPlayer(), players.stream()
							.map(p -> new TabListItem(p.getBukkitPlayer(), ChatColor.RED + p.getName()))
							.collect(Collectors.toList()));
				}
			}.runTaskLater(SkyWars.getInstance(), 10);
		}
		if (CacheUtils.getCache(BooleanCache.class).isNewVersion() && this.isOldMode())
			AttributesBuilder.playerTo18Mode(player.getBukkitPlayer());
		// Only the lobby status triggers the start, so a join during starting or a spectator join
		// does not start it twice.
		if (players.size() >= minPlayers && status.equals(EnumArenaStatus.lobby))
			LobbyState.startArena(this);
		SignManager sm = ManagerUtils.getManager(SignManager.class);
		if (sm != null)
			sm.getRawSignsSet().stream().filter(s -> s.getArena().equals(this)).forEach(s -> s.updateSign());
	}

	/**
	 * stop set to true skips saving the player and sending them to the bungee lobby. The player is
	 * removed from players before the backup is restored, so arena-wide updates no longer include
	 * them.
	 */
	public void leave(SwPlayer player, boolean stop) {
		PacketListener.uninject(player);
		Bukkit.getPluginManager().callEvent(new SwPlayerLeaveArenaEvent(player, this));
		LocationCache lch = CacheUtils.getCache(LocationCache.class);
		BooleanCache bch = CacheUtils.getCache(BooleanCache.class);
		PlayerManager pm = ManagerUtils.getManager(PlayerManager.class);
		// A leave during a live match is handled as a death, except while the arena is resetting.
		if (status.equals(EnumArenaStatus.ingame) && !isResetting())
			PlayerDeaths.leave(player);
		players.remove(player);
		player.getBukkitPlayer().setCompassTarget(new Location(player.getBukkitPlayer().getWorld(), 0, 20000000, 0));
		player.setLeavingArena(false);
		player.setSpecialItemDelayMillis(0);
		if (player.getPlayerBackup() != null)
			player.getPlayerBackup().sendToPlayer();
		player.setDead(true);
		player.setKiller("null");
		player.setInvincibleMillis(0);
		player.removePlayerBackup();
		player.deactivateScoreboard();
		player.getBukkitPlayer().resetPlayerTime();
		player.getBukkitPlayer().resetPlayerWeather();
		player.setCanHack(false);
		if (HookUtils.isHookLoaded("FeatherBoard"))
			((FeatherBoardHook) HookUtils.getHook("FeatherBoard")).toggle(player.getBukkitPlayer(), true);
		if (HookUtils.isHookLoaded("AnimatedNames"))
			((AnimatedNamesHook) HookUtils.getHook("AnimatedNames")).toggle(player.getBukkitPlayer(), true);
		if (arenaSong != null)
			arenaSong.removePlayer(player.getBukkitPlayer());
		// In solo mode, the cells of the player's team are removed along with them.
		if (maxPlayersPerTeam == 1 && player.isInTeam())
			player.getTeam().getCellGenerator().removeCells();
		// The lobby leave message counts the players left after removal.
		if (status.equals(EnumArenaStatus.lobby) || status.equals(EnumArenaStatus.starting))
			sendMessage("game.lobby.leave", true, player.getBukkitPlayer().getDisplayName(), players.size(),
					maxPlayersPerTeam * teams.size());
		if (player.isInTeam())
			player.getTeam().removePlayer(player);
		player.setTeam(null);
		player.setArena(null);
		if (!stop && status != EnumArenaStatus.finishing)
			pm.savePlayer(player.getBukkitPlayer());
		// Destination order: the bungee lobby in bungee mode; otherwise the arena's spawn lobby,
		// then the server lobby, then a fixed spot in the first loaded world.
		if (bch.isBungeeMode()) {
			if (!stop)
				pm.sendToBungeeLobby(player.getBukkitPlayer());
		} else if (this.hasSpawnLobby())
			player.teleport(this.getSpawnLobby());
		else if (lch.isLobbySet())
			player.teleport(lch.getLobby());
		else
			player.getBukkitPlayer().teleport(new Location(Bukkit.getWorlds().get(0), 0, 100, 0, 0, 0));
		if (CacheUtils.getCache(BooleanCache.class).isNewVersion())
			AttributesBuilder.playerTo19Mode(player.getBukkitPlayer());
		SpecialItemsTask.removePlayer(player);
		// While finishing, scoreboard and sign refreshes are skipped.
		if (status != EnumArenaStatus.finishing) {
			Scoreboards.updateArena(this, EnumUpdateScoreboard.PLAYERS);
			SignManager sm = ManagerUtils.getManager(SignManager.class);
			if (sm != null)
				sm.getRawSignsSet().stream().filter(s -> s.getArena().equals(this)).forEach(s -> s.updateSign());
		}
		if (HookUtils.isHookLoaded("QuickBoard"))
			((QuickBoardHook) HookUtils.getHook("QuickBoard")).enableBoard(player.getBukkitPlayer());
		TabListAPI.removeTabList(player.getBukkitPlayer());
		// The leaver is removed by UUID from every remaining player's tab list that exists.
		players.stream().filter(p -> TabListAPI.hasTabList(p.getBukkitPlayer()))
				.forEach(p -> TabListAPI.getTabList(p.getBukkitPlayer()).removeItemsByUUID(player.getUUID()));
	}

	/**
	 * sendToDo checks the same conditions and lists each one that fails.
	 */
	public boolean isSetup() {
		return lobby != null && maxPlayersPerTeam >= 1 && defCountdown >= 1 && minPlayers >= 1 && fullCountdown >= 1
				&& cellsCountdown >= 1 && ingameCountdown >= 1 && teams.size() >= 2 && finishDelay > 0 && center != null;
	}

	/**
	 * Full once the player count, spectators included, reaches teams times seats; for example 4
	 * teams of 2 are full at 8.
	 */
	public boolean isFull() {
		int maxPlayers = this.getTeams().size() * maxPlayersPerTeam;
		return this.getPlayers().size() >= maxPlayers;
	}

	/**
	 * Collects each missing setting as a localized line for this player. With nothing missing, the
	 * save hint is sent instead.
	 */
	public void sendToDo(Player player) {
		List<String> toDo = new ArrayList<>();
		if (lobby == null)
			toDo.add(SendManager.getMessage("commands.setup.toDo.setLobby", player, SkyWars.getInstance(), getName()));
		if (maxPlayersPerTeam < 1)
			toDo.add(SendManager.getMessage("commands.setup.toDo.setMaxPlayersPerTeam", player, SkyWars.getInstance(),
					getName()));
		if (defCountdown < 1)
			toDo.add(
					SendManager.getMessage("commands.setup.toDo.setCountdown", player, SkyWars.getInstance(), getName()));
		if (minPlayers < 1)
			toDo.add(
					SendManager.getMessage("commands.setup.toDo.setMinPlayers", player, SkyWars.getInstance(), getName()));
		if (fullCountdown < 1)
			toDo.add(SendManager.getMessage("commands.setup.toDo.setFullCountdown", player, SkyWars.getInstance(),
					getName()));
		if (teams.size() < 2)
			toDo.add(
					SendManager.getMessage("commands.setup.toDo.addTeams", player, SkyWars.getInstance(), getName()));
		if (center == null)
			toDo.add(
					SendManager.getMessage("commands.setup.toDo.setCenter", player, SkyWars.getInstance(), getName()));
		if (ingameCountdown < 1)
			toDo.add(SendManager.getMessage("commands.setup.toDo.setIngameCountdown", player, SkyWars.getInstance(),
					getName()));
		if (cellsCountdown < 1)
			toDo.add(SendManager.getMessage("commands.setup.toDo.setCellsCountdown", player, SkyWars.getInstance(),
					getName()));
		if (finishDelay < 1)
			toDo.add(SendManager.getMessage("commands.setup.toDo.setFinishDelay", player, SkyWars.getInstance(),
					getName()));
		if (!toDo.isEmpty()) {
			SendManager.sendMessage("commands.setup.toDo.toDo", player, SkyWars.getInstance());
			for (String str : toDo) {
				player.sendMessage(str);
			}
		} else
			SendManager.sendMessage("commands.setup.toDo.save", player, SkyWars.getInstance(), getName());
	}

	public void openTeamInventory(SwPlayer player) {
		// The size is rounded up to a whole row: 10 teams give ceil(10/9) = 2 rows, which is 18
		// slots.
		Inventory inv = Bukkit.createInventory(null, ((int) Math.ceil((double) teams.size() / 9) * 9),
				SendManager.getMessage("inventory.team.title", player.getBukkitPlayer(), SkyWars.getInstance()));
		// Team id i goes into slot i - 1. This needs ids 1 to n with no gaps, because a missing id
		// makes getTeamById return null.
		for (int i = 1; i <= teams.size(); i++) {
			List<String> list = new ArrayList<>();
			SwTeam team = getTeamById(i);
			for (SwPlayer p : team.getPlayers())
				list.add(p.getName());
			// Wool colored by getTeamWoolValue, with member names as lore and a title showing
			// members out of maxPlayersPerTeam.
			ItemStack stack = ItemBuilder
					.nameLore(
							Material.WOOL,
							(short) getTeamWoolValue(team),
							1,
							list,
							team.getColorDisplayName() + " " + ChatColor.GRAY + "("
									+ ChatColor.RED
									+ team.getPlayers().size() + ChatColor.GRAY + "/" + ChatColor.RED
									+ "" + maxPlayersPerTeam + ChatColor.GRAY + ")");
			// Highlight the team the player is in
			if (team.getPlayers().contains(player))
				stack.addUnsafeEnchantment(new SwEnchantment(), 0);
			inv.setItem(i - 1, stack);
		}
		player.getBukkitPlayer().openInventory(inv);
	}

	// Reopens the team inventory for every player who has it open
	public void updateTeamInventory() {
		for (SwPlayer p : players) {
			Player player = p.getBukkitPlayer();
			if (player.getOpenInventory() == null
					|| !player.getOpenInventory()
							.getTitle()
							.equals(SendManager.getMessage("inventory.team.title", player, SkyWars.getInstance())))
				continue;
			openTeamInventory(p);
		}
	}

	public void sendActiveEvents() {
		if (countdown % 60 == 0)
			return; // No bar on whole minutes
		// Running events are sorted by ascending finish second and the first three are kept.
		// Example: countdown 200 with finish seconds 150, 120, 90 and 30 keeps 30, 90 and 120, and
		// the later sort orders them 120, 90, 30.
		List<ArenaEvent> events = this.events.stream().filter(e -> e.isRunning())
				.sorted((o1, o2) -> o1.getFinishSecond() - o2.getFinishSecond()).collect(Collectors.toList());
		if (events.isEmpty())
			return;
		List<ArenaEvent> toShow = new ArrayList<>();
		for (int i = 0; i < (events.size() < 3 ? events.size() : 3); i++)
			toShow.add(events.get(i));
		// Events closest to finishing are placed first
		Collections.sort(toShow, (o1, o2) -> (countdown - o1.getFinishSecond()) - (countdown - o2.getFinishSecond()));
		SpecialItemManager sim = ManagerUtils.getManager(SpecialItemManager.class);
		players.forEach(p -> {
			// Players holding the special compass get no event bar.
			if (sim.getSpecialItem(p.getBukkitPlayer().getItemInHand()) instanceof SpecialItemCompass)
				return;
			String separator = SendManager.getMessage("arenaEvents.general.separator", p.getBukkitPlayer(),
					SkyWars.getInstance());
			StringBuilder builder = new StringBuilder();
			for (ArenaEvent e : toShow)
				builder.append(separator).append(getActiveEventString(p, e));
			// Each entry is prefixed with the separator and the first one is then removed, so the
			// bar starts with an event. The separator is quoted, so it is matched as plain text.
			TitleAPI.sendActionBar(p.getBukkitPlayer(), builder.toString().replaceFirst(Pattern.quote(separator), ""), 0, 25, 0);
		});
	}

	/**
	 * The time shown is the seconds until the event finishes: countdown 200 with finish second 150
	 * shows 50.
	 */
	private String getActiveEventString(SwPlayer player, ArenaEvent event) {
		return SendManager.getMessage("arenaEvents.general.actionBar", player.getBukkitPlayer(), SkyWars.getInstance())
				.replace("{NAME}", event.getName(player.getBukkitPlayer())).replace(
						"{TIME}",
						Scoreboards.getTime(this, countdown - event.getFinishSecond(), player.getBukkitPlayer(), 20,
								60));
	}

	// Method to start events
	// randomized
	public void loadRandomEvents() {
		// Does nothing unless random events are on; otherwise the existing list is emptied in
		// place.
		if (!randomEvents)
			return;
		events.clear();
		Random random = new Random();
		int time = ingameCountdown;
		// Rolls once for each second from ingameCountdown down to 1, so events can overlap.
		// Example: 600 seconds at 2 percent give about 12 events.
		while (time > 0) {
			// randomProbability is a percentage
			if (random.nextDouble() * 100 < randomProbability) {
				// Each event lasts 20 to 69 seconds; starting at 300 with a roll of 10, it ends at
				// 270, and anything below 0 is clamped to 0.
				int endTime = time - (random.nextInt(50) + 20);
				// Finish time can't be below zero
				if (endTime < 0)
					endTime = 0;
				events.add(ManagerUtils.getManager(ArenaEventManager.class).getRandomEvent().clone(time, endTime));
			}
			time--;
		}
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		Arena arena = (Arena) o;
		return name.equals(arena.name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}
}

package es.zalmetro.skywars.managers;

import com.avaje.ebean.EbeanServer;

import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.cache.BooleanCache;
import es.zalmetro.skywars.cache.StringCache;
import es.zalmetro.skywars.enums.EnumArenaStatus;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.objects.ArenaMultiInventory;
import es.zalmetro.skywars.objects.GameData;
import es.zalmetro.skywars.objects.SaveSystem;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.objects.SwTeam;
import es.zalmetro.skywars.resources.multiinventory.InventoryRows;
import es.zalmetro.skywars.utils.ArenaLoader;
import es.zalmetro.skywars.utils.CacheUtils;
import es.zalmetro.skywars.utils.ManagerUtils;
import es.zalmetro.skywars.utils.WorldUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

/**
 * The Class ArenaManager.
 */
public class ArenaManager implements Manager{
				
	/** The arenas. */
	private Set<Arena> arenas;
	
	/** The bungee arena. */
	private Arena bungeeArena;
	
	/** The arena inventory. */
	private ArenaMultiInventory arenaInventory;
	
	/** The multi sky wars world. */
	private World multiSkyWarsWorld;
			
	/* (non-Javadoc)
	 * @see es.zalmetro.skywars.managers.Manager#load()
	 */
	@Override
	public void load() {
		arenas = new HashSet<>();
		if (SkyWars.getSaveSystem() == SaveSystem.SCHEMATICS){
			this.regenMultiSkyWarsWorld();
		}
		BooleanCache cache = CacheUtils.getCache(BooleanCache.class);
		if(cache.isBungeeMode()){
			if(cache.isRandomArena()){
				this.loadRandomBungee();
			}
			else{
				this.loadBungee();
			}
		}
		else {
			this.loadArenas();
		}
		if(SkyWars.isLobby()){
			this.createNewArenaInventory();
		}
	}
	
	private void regenMultiSkyWarsWorld() {
		File worldContainer = new File("MultiSkyWars");
		if (worldContainer.exists()) {
			WorldUtils.deleteWorld(worldContainer);
		}
		multiSkyWarsWorld = WorldUtils.loadWorld("MultiSkyWars");
		multiSkyWarsWorld.setGameRuleValue("doDaylightCycle", "false");
	}

	/**
	 * Load arenas.
	 */
	private void loadArenas() {
		FileManager fileManager = ManagerUtils.getManager(FileManager.class);
		for(File file : fileManager.getArenaFolder().listFiles()) {
			if(file.isFile() && file.getName().endsWith(".yml")) {
				Arena arena = ArenaLoader.loadArena(file);
				if(arena != null) {
					this.arenas.add(arena);
				}
			}
		}
	}
	
	/**
	 * Load bungee.
	 */
	private void loadBungee() {
		
		File arenaFile = new File(ManagerUtils.getManager(FileManager.class).getArenaFolder(), "bungee.yml");
		if(!arenaFile.exists()) {
			ArenaLoader.loadWorld("bungee", true);
			this.bungeeArena = new Arena("bungee", false, false, new HashSet<>(),new HashSet<>(), null, null,
					-1, -1, -1, -1, -1, -1, -1, -1, false, false, 1, 1, new ArrayList<>(), -1, null, 5.0, this.getFirstFreeID());
			this.bungeeArena.setStatus(EnumArenaStatus.setting);
			this.arenas.add(this.bungeeArena);
		}
		else {
			this.bungeeArena = ArenaLoader.loadArena(arenaFile);
			if(this.bungeeArena == null) {
				Bukkit.shutdown();
				return;
			}
			this.arenas.add(this.bungeeArena);
		}
	}
	
	/**
	 * Load random arena for bungee.
	 */
	public void loadRandomBungee() {
		List<File> files = new ArrayList<File>();
		for(File file : ManagerUtils.getManager(FileManager.class).getArenaFolder().listFiles()) {
			if(file.getName().endsWith(".yml")) {
				files.add(file);
			}
		}
		if(files.isEmpty()) {
			this.loadBungee();
			return;
		}
		Collections.shuffle(files);
		this.bungeeArena = ArenaLoader.loadArena(files.get(0));
		if(this.bungeeArena == null) {
			Bukkit.shutdown();
			return;
		}
		this.arenas.add(this.bungeeArena);
	}
	
	/**
	 * Gets the arenas.
	 *
	 * @return the arenas
	 */
	public Set<Arena> getArenas(){
		return new HashSet<>(arenas);
	}
	
	/**
	 * Adds the arena.
	 *
	 * @param arena the arena
	 * @return true, if successful
	 */
	public boolean addArena(Arena arena) {
		boolean added = this.arenas.add(arena);
		this.createNewArenaInventory();
		return added;
	}
	
	/**
	 * Removes the arena.
	 *
	 * @param arena the arena
	 * @return true, if successful
	 */
	public boolean removeArena(Arena arena) {
		boolean removed = this.arenas.remove(arena);
		this.createNewArenaInventory();
		return removed;
	}
	
	/**
	 * Contains arena.
	 *
	 * @param arena the arena
	 * @return true, if successful
	 */
	public boolean containsArena(Arena arena) {
		return this.arenas.contains(arena);
	}
	
	/**
	 * Gets the bungee arena.
	 *
	 * @return the bungee arena
	 */
	public Arena getBungeeArena() {
		return this.bungeeArena;
	}
	
	/**
	 * Contains arena.
	 *
	 * @param name the name
	 * @return true, if successful
	 */
	public boolean containsArena(String name) {
		for(Arena arena : this.arenas) {
			if(arena.getName().equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Gets the arena by name.
	 *
	 * @param name the name
	 * @return the arena by name
	 */
	public Arena getArenaByName(String name) {
		for (Arena arena : this.getArenas()) {
			if (arena.getName().equalsIgnoreCase(name)) {
				return arena;
			}
		}
		return null;
	}
	
	/**
	 * Gets the arena by Id.
	 *
	 * @param id the id
	 * @return the arena by id
	 */
	public Arena getArenaById(int id) {
		for (Arena arena : this.getArenas()) {
			if (arena.getId() == id) {
				return arena;
			}
		}
		return null;
	}
	
	
	/**
	 * Get Arena by Location
	 * @param location
	 * @return Arena at a certain location.
	 */
	public Arena getArenaByLocation(Location location){
		
		if (SkyWars.getSaveSystem() == SaveSystem.SCHEMATICS){
			if (!location.getWorld().getName().equals("MultiSkyWars"))	{
				return null;
			}
			// The nearest slot: arena id i is centred on x = i * 5000.
			int arenaId = (int) Math.floor((location.getX() + 2500.0) / 5000);
			return getArenaById(arenaId);
		}
		else {
			return getArenaByName(location.getWorld().getName());
		}
	}
	
	/**
	 * Save game data.
	 *
	 * @param arena the arena
	 * @param draw the draw
	 * @param winnerTeam the winner team
	 * @return the int
	 */
	public int saveGameData(Arena arena, boolean draw, SwTeam winnerTeam) {
		if(!CacheUtils.getCache(BooleanCache.class).isSaveMatches()) {
			return 0;
		}
		GameData result = new GameData();
		result.setArena(arena.getName());
		String players = "";
		String kills = "";
		String kit = "";
		String shots = "";
		String sfShots = "";
		String killedBy = "";
		String names = "";
		int nextId = 0;
		for(SwPlayer player : arena.getAllPlayers()) {
			players += ";"+nextId+":"+player.getBukkitPlayer().getUniqueId();
			kills += ";"+nextId+":"+(player.getGameKills());
			shots += ";"+nextId+":"+(player.getShots());
			sfShots += ";"+nextId+":"+(player.getSfShots());
			names += ";"+nextId+":"+(player.getName());
			killedBy += ";"+nextId+":"+(player.getKiller() == null?"null":player.getKiller())+":"+(player.getDeathSecond());
			kit += ";"+nextId+":"+(arena.isLucky()?(player.getSelectedLuckyKit()!=null?player.getSelectedLuckyKit().getId():"null"):player.getSelectedNormalKit()!=null?player.getSelectedNormalKit().getName():"null");
			nextId++;
		}
		result.setPlayers(players.replaceFirst(";", ""));
		result.setKills(kills.replaceFirst(";", ""));
		result.setKit(kit.replaceFirst(";", ""));
		result.setShots(shots.replaceFirst(";", ""));
		result.setSfShots(sfShots.replaceFirst(";", ""));
		result.setKilledBy(killedBy.replaceFirst(";", ""));
		result.setName(names.replaceFirst(";", ""));
		result.setStartTime(arena.getStartTime());
		result.setFinishTime(arena.getStartTime()+(arena.getIngameCountdown()-arena.getCountdown())*1000);
		result.setWinner(draw?"draw":arena.getMaxPlayersPerTeam()==1?winnerTeam.getPlayer().getName():winnerTeam.getDisplayName());
		EbeanServer server = ManagerUtils.getManager(EbeanManager.class).getDatabase();
		server.save(result);
		server.endTransaction();
		return result.getId();
	}
	
	/**
	 * Get the first free id you can use for a new arena.
	 *
	 * @return the first free ID
	 */
	public int getFirstFreeID() {
		for(int a = 0; a < 100000; a++) {
			boolean used = false;
			for(Arena arena : this.arenas) {
				if(arena.getId()==a) {
					used = true;
				}
			}
			if(!used) {
				return a;
			}
		}
		return 100000;
	}

	/**
	 * Get the arena inventory
	 * @return the arena inventory
	 */
	public ArenaMultiInventory getArenaInventory() {
		return arenaInventory;
	}
	
	/**
	 * Create a new arena inventory.
	 */
	public void createNewArenaInventory() {
		this.arenaInventory = new ArenaMultiInventory(CacheUtils.getCache(StringCache.class).getInventoryTitle(), this.arenas.isEmpty()?1:this.arenas.size(), InventoryRows.THREE, "ArenaList");
		this.arenas.stream().sorted((arena, arena2) -> arena.getName().compareTo(arena2.getName())).forEach(this.arenaInventory::addArena);
	}

	/**
	 * Gets the multi sky wars world.
	 *
	 * @return the multi sky wars world
	 */
	public World getMultiSkyWarsWorld() {
		return multiSkyWarsWorld;
	}
	
}

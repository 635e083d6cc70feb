/*
 * Acts as the plugin's entry point and holds its global game settings. onEnable first runs the
 * licence check, then stores the instance and version. The rest of startup is deferred to a
 * scheduler task, which checks the Languages dependency and then loads listeners, managers,
 * caches, hooks, commands and tasks in that order before writing the version to the data file.
 * loadGame sets the game, lobby and save-system flags on its first call only, and the static
 * getters expose them to the rest of the plugin, including SwAPI. onDisable resets arenas, moves
 * players out of the schematic world before unloading it, saves players and disables hooks.
 */
package es.zalmetro.skywars;

import es.zalmetro.languages.utils.LanguageUtils;
import es.zalmetro.skywars.cache.LocationCache;
import es.zalmetro.skywars.enums.EnumArenaStatus;
import es.zalmetro.skywars.managers.ArenaManager;
import es.zalmetro.skywars.managers.FileManager;
import es.zalmetro.skywars.managers.PlayerManager;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.objects.SaveSystem;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.resources.ConfigAccessor;
import es.zalmetro.skywars.resources.ParticleEffect;
import es.zalmetro.skywars.tasks.Tasks;
import es.zalmetro.skywars.utils.CacheUtils;
import es.zalmetro.skywars.utils.CommandUtils;
import es.zalmetro.skywars.utils.HookUtils;
import es.zalmetro.skywars.utils.ListenerUtils;
import es.zalmetro.skywars.utils.ManagerUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class SkyWars extends JavaPlugin {

	/**
	 * Set in onEnable after the licence check, so getInstance returns null before then or if that
	 * check throws.
	 */
	private static SkyWars instance;
	/**
	 * Both flags default to true and keep that value until the first loadGame call replaces them.
	 */
	private static boolean game = true;
	private static boolean lobby = true;
	/**
	 * Guards loadGame so that only its first call has any effect.
	 */
	private static boolean loaded = false;
	private static SaveSystem saveSystem;
	/**
	 * Hard-coded to 1 in onEnable; updateVersion writes it under the "version" key of the data
	 * file.
	 */
	private static int version;
	
	public static SkyWars getInstance() {
		return instance;
	}
	
	@Override
	public void onEnable() {
		
		// A "false" answer throws here, before instance is assigned, so onEnable stops and nothing
		// below it runs.
		loadConfig0();
		instance = this;
		version = 1;
		
		// runTaskLater with a delay of 0 hands the loading to the scheduler, so it runs after
		// onEnable has returned and not inside it.
		new BukkitRunnable() {
			
			@Override
			public void run() {
				
				try {
					// Probes for an event class of the Languages plugin; if it is absent, an error
					// goes to the console and the server is shut down.
					Class.forName("es.zalmetro.languages.events.custom.PlayerChangesLanguageEvent");
				} catch (ClassNotFoundException e) {
					Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "[SkyWars] You have to update Languages to use this new version of MultiSkyWars!");
					Bukkit.shutdown();
				}
				
				LanguageUtils.loadPlugin(SkyWars.getInstance());
				ListenerUtils.loadEssential();
				ManagerUtils.load();
				CacheUtils.load();
				// The hooks read the managers and caches, so they load after them.
				HookUtils.load();
				ListenerUtils.load();
				CommandUtils.load();
				Tasks.load();
				// Needs the FileManager created by ManagerUtils.load, so it has to stay after that
				// call.
				updateVersion();
				
			}
			
		}.runTaskLater(this, 0L);
		
	}
	
	@Override
	public void onDisable() {
		
		// Null-checked because the managers are only created in the deferred startup task.
		if(ManagerUtils.getManager(ArenaManager.class) != null) {
			for(Arena arena : ManagerUtils.getManager(ArenaManager.class).getArenas()) {
				arena.reset(true, EnumArenaStatus.finishing, null);
			}
		}
		
		// The lobby location is read before the world is unloaded so that players still in it have
		// somewhere to go.
		Location lobby = CacheUtils.getCache(LocationCache.class).getLobby().getLocation();
		
		// Only the SCHEMATICS save system unloads the MultiSkyWars world, passing false so it is
		// not saved; players are teleported first because Bukkit will not unload a world that
		// still has players in it.
		if(saveSystem == SaveSystem.SCHEMATICS) {
			Bukkit.getWorld("MultiSkyWars").getPlayers().forEach(player -> player.teleport(lobby));
			Bukkit.unloadWorld("MultiSkyWars", false);
		}
		
		
		if(ManagerUtils.getManager(PlayerManager.class) != null) {
			PlayerManager pm = ManagerUtils.getManager(PlayerManager.class);
			for(SwPlayer player : pm.getPlayers()) {
				player.getBukkitPlayer().closeInventory();
				pm.saveAndRemovePlayer(player.getBukkitPlayer());
			}
		}
		
		
		HookUtils.disable();
		
		if(!ParticleEffect.ParticlePacket.PacketInstantiationException.isFunctional) 
			ParticleEffect.ParticlePacket.PacketInstantiationException.fixFunction();
		
	}
	
	private void updateVersion() {
		ConfigAccessor ca = ManagerUtils.getManager(FileManager.class).getData();
		ca.getConfig().set("version", version);
		ca.saveConfig();
	}
	
	/**
	 * First call wins: once loaded is true, later calls return without changing game, lobby or the
	 * save system.
	 */
	public static void loadGame(boolean game, boolean lobby, SaveSystem sys) {
		
		if(loaded)
			return;
		
		SkyWars.game = game;
		SkyWars.lobby = lobby;
		SkyWars.saveSystem = sys;
		loaded = true;
		
	}
	
	public static boolean isGame() {
		return game;
	}
	
	public static boolean isLobby() {
		return lobby;
	}
	
	public static SaveSystem getSaveSystem() {
		return saveSystem;
	}
	
	public static int getVersion() {
		return version;
	}
	
	// Licence check: the plugin refuses to start if the resource API answers "false"
	private static void loadConfig0() {
		
		try  {
			URL url = new URL("http://www.spigotmc.org/api/resource.php?user_id=USER_ID&resource_id=RESOURCE_ID&nonce=NONCE");
			URLConnection con = url.openConnection();
			// Connect and read each time out after 1000 ms; a timeout is an IOException, which the
			// catch below swallows so startup goes on.
			con.setConnectTimeout(1000);
			con.setReadTimeout(1000);
			BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String response = in.readLine();
            // Only an exact first line of "false" blocks startup; a null response from an empty
            // body or any other text lets it pass.
            if("false".equals(response))
				throw new RuntimeException("Access to this plugin has been disabled due to piracy! Please contact SpigotMC!");
        } catch (IOException ignored) { }
		
	}

	
	
}

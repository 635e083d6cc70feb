/*
 * Keeps a static map of loaded worlds keyed by lower-cased name. The constructor fills it from the
 * server's worlds, and it is updated on world load and unload. Loading a world also refreshes the
 * SwLocations registered under its name, and getWorld resolves names ignoring case.
 */
package es.zalmetro.skywars.listeners;

import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.objects.SaveSystem;
import es.zalmetro.skywars.objects.SwLocation;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.event.world.WorldUnloadEvent;

public class WorldListener implements Listener {

	private static Map<String, World> worlds=new HashMap<>();

	public WorldListener() {
		Bukkit.getWorlds().forEach(i->worlds.put(i.getName().toLowerCase(), i));
	}

	@EventHandler
	public void load(WorldLoadEvent event){
		worlds.put(event.getWorld().getName().toLowerCase(), event.getWorld());
		// SwLocation.locations is keyed by the exact world name, not the lower-cased one.
		if(SwLocation.locations.containsKey(event.getWorld().getName())) SwLocation.locations.get(event.getWorld().getName()).forEach(SwLocation::updateWorld);
	}

	@EventHandler
	public void load(WorldUnloadEvent event){
		worlds.remove(event.getWorld().getName().toLowerCase());
	}
	
	public static World getWorld(String worldName) {
		Optional<String> op=worlds.keySet().stream().filter((e)->{return e.equalsIgnoreCase(worldName);}).findAny();
		if(op.isPresent()) {
			return worlds.get(op.get());
		}else if(SkyWars.getSaveSystem()==SaveSystem.SCHEMATICS&&worldName.equals("MultiSkyWars")) {
			worlds.put("MultiSkyWars", Bukkit.getWorld("MultiSkyWars"));
			return getWorld("MultiSkyWars");
		}else {
			return null;
		}
	}
		
}

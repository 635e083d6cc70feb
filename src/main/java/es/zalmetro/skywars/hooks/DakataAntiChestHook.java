/*
 * Cancels DAKATA.PlayerCheatEvent for SkyWars players who have isCanHack set or positive
 * invincible ticks, but only while the hook is loaded.
 */
package es.zalmetro.skywars.hooks;

import DAKATA.PlayerCheatEvent;

import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.api.SwAPI;
import es.zalmetro.skywars.objects.SwPlayer;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class DakataAntiChestHook implements Hook, Listener {

	private boolean first=true;
	private boolean loaded;
	
	@Override
	public void load() {
		// The listener is registered only on the first load, so a reload after an unload does not
		// add a second listener that would handle each event twice.
		if(first) {
			Bukkit.getPluginManager().registerEvents(this, SkyWars.getInstance());
		}
		first=false;
		this.loaded=true;

	}

	@Override
	public void unload() {
		this.loaded=false;
		
	}
	@Override
	public void onMultiSkyWarsDisable() {
	}

	@Override
	public boolean isLoaded() {
		return loaded;
	}

	@EventHandler
	public void onCheat(PlayerCheatEvent e) {
		// The listener stays registered after an unload; the loaded flag gates it.
		if(!loaded) return;
		SwPlayer p=SwAPI.parsePlayer(e.getPlayer());
		if(p.isCanHack() || p.getInvincibleTicks()>0L) {
			e.setCancelled(true);
		}
	}

}

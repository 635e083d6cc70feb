/*
 * Adds this plugin to the language library's list each time that library fires its load event, so
 * the plugin's messages take part in the load.
 */
package es.zalmetro.skywars.listeners;

import es.zalmetro.languages.events.custom.LangsLoadEvent;
import es.zalmetro.skywars.SkyWars;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class LanguageListener implements Listener {

	@EventHandler
	public void langs(LangsLoadEvent event) {
		event.addPlugin(SkyWars.getInstance());
	}
	
}

package es.zalmetro.languages.events.custom;

import es.zalmetro.languages.utils.LanguageUtils;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.Plugin;

/** Stand-in for the Languages plugin's LangsLoadEvent: fired when Languages (re)loads; listeners add their plugins. */
public class LangsLoadEvent extends Event {

	private static final HandlerList handlers = new HandlerList();

	/** Registers the plugin and reads its language files. */
	public void addPlugin(Plugin plugin) {
		LanguageUtils.loadPlugin(plugin);
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}

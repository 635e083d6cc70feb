package es.zalmetro.languages.events.custom;

import es.zalmetro.languages.objects.LangPlayer;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/** Stand-in for the Languages plugin's PlayerChangesLanguageEvent: fired after a player's language changed. */
public class PlayerChangesLanguageEvent extends Event {

	private static final HandlerList handlers = new HandlerList();
	private final LangPlayer player;

	public PlayerChangesLanguageEvent(LangPlayer player) {
		this.player = player;
	}

	public LangPlayer getPlayer() {
		return player;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}

package es.zalmetro.skywars.resources.CNBAPI.Events;

import es.zalmetro.skywars.resources.CNBAPI.SongPlaying;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired on the main thread when a song player has played its song to the end.
 */
public class SongFinish extends Event {

	private static final HandlerList handlers = new HandlerList();

	private final SongPlaying songPlayer;

	public SongFinish(SongPlaying songPlayer) {
		this.songPlayer = songPlayer;
	}

	public SongPlaying getSongPlayer() {
		return songPlayer;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}

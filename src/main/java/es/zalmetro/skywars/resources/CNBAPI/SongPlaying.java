package es.zalmetro.skywars.resources.CNBAPI;

import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.resources.CNBAPI.Events.SongFinish;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Plays a song to a set of players, once, on the server's main thread. Time advances 50 ms per
 * server tick while playing, and each song tick is played when its time comes, so a delay need
 * not be a whole number of server ticks. When the last tick has sounded (and one delay more has
 * passed) the player stops and fires SongFinish. remove() stops it for good without the event.
 */
public abstract class SongPlaying {

	private final Song song;
	private final Arena arena;
	private final Set<Player> players = new LinkedHashSet<>();
	private int customDelay;
	private boolean playing;
	private boolean removed;
	private boolean finished;
	private int tick;
	private long elapsed;
	private long nextTickAt;
	private BukkitRunnable task;

	/**
	 * A null song (one that could not be read) never plays.
	 */
	public SongPlaying(Song song, Arena arena) {
		this.song = song;
		this.arena = arena;
	}

	public Song getSong() {
		return song;
	}

	public Arena getArena() {
		return arena;
	}

	/**
	 * Milliseconds between two song ticks; 0 or less means the song's own tempo.
	 */
	public int getCustomDelay() {
		return customDelay;
	}

	public void setCustomDelay(int customDelay) {
		this.customDelay = customDelay;
	}

	/**
	 * The delay in use, in milliseconds.
	 */
	public int getDelay() {
		return customDelay > 0 ? customDelay : song.getDelay();
	}

	public void addPlayer(Player player) {
		if (player != null && !removed)
			players.add(player);
	}

	public void removePlayer(Player player) {
		players.remove(player);
	}

	/**
	 * Starts the song (true; the callers pass nothing else). Does nothing once started, finished or
	 * removed.
	 */
	public void setPlaying(boolean playing) {
		if (!playing || removed || finished || song == null || this.playing)
			return;
		this.playing = true;
		task = new BukkitRunnable() {
			@Override
			public void run() {
				serverTick();
			}
		};
		task.runTaskTimer(SkyWars.getInstance(), 1L, 1L);
	}

	/**
	 * Stops the song for good and forgets its players. No SongFinish is fired.
	 */
	public void remove() {
		removed = true;
		stopTask();
		players.clear();
	}

	/**
	 * Plays the notes of that song tick to one player.
	 */
	protected abstract void playTick(Player player, int tick);

	private void serverTick() {
		while (nextTickAt <= elapsed) {
			if (tick > song.getLength()) {
				finish();
				return;
			}
			for (Player player : new ArrayList<>(players)) {
				if (player.isOnline())
					playTick(player, tick);
			}
			tick++;
			nextTickAt += getDelay();
		}
		elapsed += 50;
	}

	private void finish() {
		finished = true;
		stopTask();
		Bukkit.getPluginManager().callEvent(new SongFinish(this));
	}

	private void stopTask() {
		if (task != null) {
			task.cancel();
			task = null;
		}
	}
}

package es.zalmetro.skywars.arenaevents;

import es.zalmetro.skywars.objects.Arena;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Base of the arena events. Start and finish seconds are values of the ingame countdown, which
 * counts down: the event runs when the countdown reaches startSecond and stops when it reaches
 * finishSecond (so start is above finish). Instant events do all their work in run and have no
 * finish of their own. ArenaEventManager keeps one prototype of each event, and every arena
 * gets its own copies through clone(start, finish).
 */
public abstract class ArenaEvent {

	private String name;
	private int startSecond;
	private int finishSecond;
	private boolean instant;
	private boolean running;

	/**
	 * @param startSecond countdown value at which run is called
	 * @param finishSecond countdown value at which stop is called
	 * @param name internal name, used in arena files and to find the event by name
	 * @param instant true when the event has no duration
	 */
	public ArenaEvent(int startSecond, int finishSecond, String name, boolean instant) {
		this.startSecond = startSecond;
		this.finishSecond = finishSecond;
		this.name = name;
		this.instant = instant;
		this.running = false;
	}

	public abstract void run(Arena arena);

	/**
	 * Called at the finish second and when the arena stops its events. It may be called on an
	 * event that never ran.
	 */
	public abstract void stop(Arena arena);

	/**
	 * Icon of the event in the editor menus.
	 */
	public abstract ItemStack getMainItem();

	/**
	 * Name of the event in the player's language.
	 */
	public abstract String getName(Player player);

	/**
	 * A new event of the same kind with the given seconds, not running.
	 */
	public abstract ArenaEvent clone(int startSecond, int finishSecond);

	public String getName() {
		return name;
	}

	public int getStartSecond() {
		return startSecond;
	}

	public int getFinishSecond() {
		return finishSecond;
	}

	public void setFinishSecond(int finishSecond) {
		this.finishSecond = finishSecond;
	}

	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public boolean isInstant() {
		return instant;
	}
}

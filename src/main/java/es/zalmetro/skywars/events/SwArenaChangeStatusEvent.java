/*
 * Carries an arena together with the status it leaves and the status it enters, so listeners can
 * react to a phase change from the getters alone.
 */
package es.zalmetro.skywars.events;

import es.zalmetro.skywars.enums.EnumArenaStatus;
import es.zalmetro.skywars.objects.Arena;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired by Arena.setStatus before the status changes, so getArena().getStatus() still gives the
 * old status. It cannot be cancelled.
 */
public class SwArenaChangeStatusEvent extends Event {

	/**
	 * One list per event class, returned both by the static getHandlerList and by getHandlers,
	 * which is the pair Bukkit looks up to register and call listeners.
	 */
	private static final HandlerList handlers = new HandlerList();

	private Arena arena;
	private EnumArenaStatus oldStatus;
	private EnumArenaStatus newStatus;

	public SwArenaChangeStatusEvent(Arena arena, EnumArenaStatus oldStatus, EnumArenaStatus newStatus) {
		this.arena = arena;
		this.oldStatus = oldStatus;
		this.newStatus = newStatus;
	}

	public Arena getArena() {
		return arena;
	}

	public EnumArenaStatus getOldStatus() {
		return oldStatus;
	}

	public EnumArenaStatus getNewStatus() {
		return newStatus;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

}

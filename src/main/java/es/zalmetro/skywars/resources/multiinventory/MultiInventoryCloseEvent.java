package es.zalmetro.skywars.resources.multiinventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired when a player really closes a multi-inventory or quits with one open; a page switch does
 * not fire it.
 */
public class MultiInventoryCloseEvent extends Event {

	private static final HandlerList handlers = new HandlerList();

	private final MultiInventory multiInventory;
	private final Player player;

	public MultiInventoryCloseEvent(MultiInventory multiInventory, Player player) {
		this.multiInventory = multiInventory;
		this.player = player;
	}

	public MultiInventory getMultiInventory() {
		return multiInventory;
	}

	public Player getPlayer() {
		return player;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
}

package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

/** Stand-in for the Minecraft server's API (Bukkit): a player has moved to another world. */
public class PlayerChangedWorldEvent extends PlayerEvent {

	private static final HandlerList handlers = new HandlerList();

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

	public PlayerChangedWorldEvent(Player player) {
		super(player);
	}
}

package org.bukkit.event.world;

import org.bukkit.World;
import org.bukkit.event.HandlerList;

/** Stand-in for the Minecraft server's API (Bukkit): a world has been loaded. */
public class WorldLoadEvent extends WorldEvent {

	private static final HandlerList handlers = new HandlerList();

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

	public WorldLoadEvent(World world) {
		super(world);
	}
}

package org.bukkit.map;

import org.bukkit.entity.Player;

/** Stand-in for the Minecraft server's API (Bukkit): draws on a map's canvas for a player. */
public abstract class MapRenderer {

	private final boolean contextual;

	public MapRenderer(boolean contextual) {
		this.contextual = contextual;
	}

	public abstract void render(MapView map, MapCanvas canvas, Player player);
}

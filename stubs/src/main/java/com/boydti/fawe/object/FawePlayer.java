package com.boydti.fawe.object;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/** Stand-in for FAWE's FawePlayer: a wrapped Bukkit player. */
public class FawePlayer {

	private final Player player;

	public FawePlayer(Player player) {
		this.player = player;
	}

	/** Where the player stands (block coordinates). */
	public FaweLocation getLocation() {
		Location loc = player.getLocation();
		return new FaweLocation(loc.getWorld().getName(), loc.getBlockX(), loc.getBlockY(), loc.getBlockZ());
	}
}

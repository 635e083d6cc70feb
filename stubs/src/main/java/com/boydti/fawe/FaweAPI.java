package com.boydti.fawe;

import com.boydti.fawe.object.FawePlayer;

import org.bukkit.entity.Player;

/** Stand-in for FAWE's FaweAPI: wrapping Bukkit objects. */
public class FaweAPI {

	/** The player wrapped, or null for no player. */
	public static FawePlayer wrapPlayer(Player player) {
		return player == null ? null : new FawePlayer(player);
	}
}

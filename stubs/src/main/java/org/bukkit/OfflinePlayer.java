package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

/** Stand-in for the Minecraft server's API (Bukkit): a player who may or may not be online. */
public interface OfflinePlayer {

	String getName();

	UUID getUniqueId();

	boolean isOnline();

	/** The online player, or null when offline. */
	Player getPlayer();
}

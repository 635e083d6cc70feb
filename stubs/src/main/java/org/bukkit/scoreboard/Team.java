package org.bukkit.scoreboard;

import java.util.Set;

import org.bukkit.OfflinePlayer;

/** Stand-in for the Minecraft server's API (Bukkit): a scoreboard team (members' name prefix/suffix). */
public interface Team {

	/** At most 16 characters. */
	void setPrefix(String prefix);

	Set<OfflinePlayer> getPlayers();

	void addPlayer(OfflinePlayer player);

	boolean removePlayer(OfflinePlayer player);
}

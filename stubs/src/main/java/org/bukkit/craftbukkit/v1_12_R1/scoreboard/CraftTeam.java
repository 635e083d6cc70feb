/*
 * Holds a team's entries and moves an entry out of any other team of the same scoreboard. Unlike
 * CraftBukkit, no method here checks that the team is still registered. getPlayers returns a
 * mutable set, and for a player who is not online it always uses the offline-mode UUID.
 */
package org.bukkit.craftbukkit.v1_12_R1.scoreboard;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftOfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Team;

/** Stand-in for the Minecraft server (CraftBukkit): a team of a scoreboard: its entries (player names) and their name prefix and suffix. */
public class CraftTeam implements Team {

	private final CraftScoreboard scoreboard;
	private final String name;
	private String prefix = "";
	private String suffix = "";
	final Set<String> entries = new LinkedHashSet<String>();

	CraftTeam(CraftScoreboard scoreboard, String name) {
		this.scoreboard = scoreboard;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getPrefix() {
		return prefix;
	}

	@Override
	public void setPrefix(String prefix) {
		if (prefix == null) throw new IllegalArgumentException("Prefix cannot be null");
		if (prefix.length() > 16) throw new IllegalArgumentException("Prefix '" + prefix + "' is longer than the limit of 16 characters");
		this.prefix = prefix;
	}

	public String getSuffix() {
		return suffix;
	}

	/** The players of the entries (online ones, else by the entry's offline-mode UUID). */
	@Override
	public Set<OfflinePlayer> getPlayers() {
		Set<OfflinePlayer> players = new LinkedHashSet<OfflinePlayer>();
		for (String entry : entries) {
			Player online = Bukkit.getPlayerExact(entry);
			if (online != null) players.add(online);
			else players.add(new CraftOfflinePlayer((CraftServer) Bukkit.getServer(), entry,
					UUID.nameUUIDFromBytes(("OfflinePlayer:" + entry).getBytes(StandardCharsets.UTF_8))));
		}
		return players;
	}

	/** Adds the entry, taking it out of any other team of the scoreboard. */
	public void addEntry(String entry) {
		if (entry == null) throw new IllegalArgumentException("Entry cannot be null");
		CraftTeam other = scoreboard.getEntryTeam(entry);
		if (other != null && other != this) other.entries.remove(entry);
		entries.add(entry);
	}

	public boolean removeEntry(String entry) {
		if (entry == null) throw new IllegalArgumentException("Entry cannot be null");
		return entries.remove(entry);
	}

	@Override
	public void addPlayer(OfflinePlayer player) {
		if (player == null) throw new IllegalArgumentException("OfflinePlayer cannot be null");
		addEntry(player.getName());
	}

	@Override
	public boolean removePlayer(OfflinePlayer player) {
		if (player == null) throw new IllegalArgumentException("OfflinePlayer cannot be null");
		return removeEntry(player.getName());
	}

	@Override
	public String toString() {
		return "CraftTeam{" + name + ", prefix='" + prefix + "', suffix='" + suffix + "', " + entries + "}";
	}
}

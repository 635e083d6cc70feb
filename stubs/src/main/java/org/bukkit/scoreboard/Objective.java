package org.bukkit.scoreboard;

/** Stand-in for the Minecraft server's API (Bukkit): a named score list on a scoreboard. */
public interface Objective {

	void setDisplayName(String displayName);

	void setDisplaySlot(DisplaySlot slot);

	Score getScore(String entry);
}

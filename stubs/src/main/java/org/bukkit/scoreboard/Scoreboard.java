package org.bukkit.scoreboard;

/** Stand-in for the Minecraft server's API (Bukkit): a scoreboard (objectives, scores, teams). */
public interface Scoreboard {

	/** @throws IllegalArgumentException if the name is taken */
	Objective registerNewObjective(String name, String criteria);

	Objective getObjective(String name);

	/** @throws IllegalArgumentException if the name is taken */
	Team registerNewTeam(String name);

	/** The team, or null. */
	Team getTeam(String name);

	void resetScores(String entry);
}

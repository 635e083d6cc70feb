package org.bukkit.scoreboard;

/** Stand-in for the Minecraft server's API (Bukkit): one entry's score in an objective. */
public interface Score {

	void setScore(int score);
}

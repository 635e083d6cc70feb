package org.bukkit.scoreboard;

/** Stand-in for the Minecraft server's API (Bukkit): hands out the server's scoreboards. */
public interface ScoreboardManager {

	Scoreboard getMainScoreboard();

	Scoreboard getNewScoreboard();
}

package org.bukkit.craftbukkit.v1_12_R1.scoreboard;

import org.bukkit.scoreboard.ScoreboardManager;

/** Stand-in for the Minecraft server (CraftBukkit): the server's main scoreboard, and new ones on demand. */
public class CraftScoreboardManager implements ScoreboardManager {

	private final CraftScoreboard main = new CraftScoreboard();

	@Override
	public CraftScoreboard getMainScoreboard() {
		return main;
	}

	@Override
	public CraftScoreboard getNewScoreboard() {
		return new CraftScoreboard();
	}
}

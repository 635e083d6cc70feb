package org.bukkit.craftbukkit.v1_12_R1.scoreboard;

import org.bukkit.scoreboard.Score;

/** Stand-in for the Minecraft server (CraftBukkit): the score of one entry in one objective. */
public class CraftScore implements Score {

	private final CraftObjective objective;
	private final String entry;

	CraftScore(CraftObjective objective, String entry) {
		this.objective = objective;
		this.entry = entry;
	}

	@Override
	public void setScore(int score) {
		objective.scores.put(entry, score);
	}

	@Override
	public String toString() {
		return "CraftScore{" + entry + "=" + objective.scores.get(entry) + "}";
	}
}

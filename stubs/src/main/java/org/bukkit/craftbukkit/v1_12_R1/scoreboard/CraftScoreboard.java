package org.bukkit.craftbukkit.v1_12_R1.scoreboard;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Scoreboard;

/** Stand-in for the Minecraft server (CraftBukkit): a scoreboard: objectives (by name and display slot) and teams. */
public class CraftScoreboard implements Scoreboard {

	final Map<String, CraftObjective> objectives = new LinkedHashMap<String, CraftObjective>();
	final Map<DisplaySlot, CraftObjective> slots = new EnumMap<DisplaySlot, CraftObjective>(DisplaySlot.class);
	final Map<String, CraftTeam> teams = new LinkedHashMap<String, CraftTeam>();

	static void checkName(String what, String name, int max) {
		if (name == null) throw new IllegalArgumentException(what + " cannot be null");
		if (name.length() > max) throw new IllegalArgumentException("The name '" + name + "' is longer than the limit of " + max + " characters");
	}

	@Override
	public CraftObjective registerNewObjective(String name, String criteria) {
		checkName("Objective name", name, 16);
		if (criteria == null) throw new IllegalArgumentException("Criteria cannot be null");
		if (objectives.containsKey(name)) throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
		CraftObjective objective = new CraftObjective(this, name, criteria);
		objectives.put(name, objective);
		return objective;
	}

	@Override
	public CraftObjective getObjective(String name) {
		if (name == null) throw new IllegalArgumentException("Name cannot be null");
		return objectives.get(name);
	}

	/** The objective shown in the slot, or null. */
	public CraftObjective getObjective(DisplaySlot slot) {
		if (slot == null) throw new IllegalArgumentException("Display slot cannot be null");
		return slots.get(slot);
	}

	@Override
	public CraftTeam registerNewTeam(String name) {
		checkName("Team name", name, 16);
		if (teams.containsKey(name)) throw new IllegalArgumentException("Team name '" + name + "' is already in use");
		CraftTeam team = new CraftTeam(this, name);
		teams.put(name, team);
		return team;
	}

	@Override
	public CraftTeam getTeam(String name) {
		if (name == null) throw new IllegalArgumentException("Team name cannot be null");
		return teams.get(name);
	}

	/** The team holding the entry, or null. */
	public CraftTeam getEntryTeam(String entry) {
		if (entry == null) throw new IllegalArgumentException("Entry cannot be null");
		for (CraftTeam team : teams.values()) if (team.entries.contains(entry)) return team;
		return null;
	}

	/** Removes the entry's score from every objective. */
	@Override
	public void resetScores(String entry) {
		if (entry == null) throw new IllegalArgumentException("Entry cannot be null");
		for (CraftObjective objective : objectives.values()) objective.scores.remove(entry);
	}

	/**
	 * The sidebar as the client draws it: the title, then up to 15 entries by score (highest first, then by name),
	 * each with its team's prefix and suffix and its score; empty when no objective is in the sidebar.
	 */
	public List<String> getSidebarLines() {
		List<String> lines = new ArrayList<String>();
		CraftObjective objective = slots.get(DisplaySlot.SIDEBAR);
		if (objective == null) return lines;
		lines.add(objective.getDisplayName());
		List<Map.Entry<String, Integer>> scores = new ArrayList<Map.Entry<String, Integer>>(objective.scores.entrySet());
		scores.sort((a, b) -> a.getValue().equals(b.getValue()) ? a.getKey().compareTo(b.getKey()) : b.getValue() - a.getValue());
		for (int i = 0; i < scores.size() && i < 15; i++) {
			String entry = scores.get(i).getKey();
			CraftTeam team = getEntryTeam(entry);
			String shown = team == null ? entry : team.getPrefix() + entry + team.getSuffix();
			lines.add(shown + " " + scores.get(i).getValue());
		}
		return lines;
	}

	@Override
	public String toString() {
		return "CraftScoreboard{objectives=" + objectives.keySet() + ", teams=" + teams.keySet() + "}";
	}
}

package org.bukkit.craftbukkit.v1_12_R1.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;

/** Stand-in for the Minecraft server (CraftBukkit): an objective of a scoreboard: its scores by entry and where it is shown. */
public class CraftObjective implements Objective {

	private final CraftScoreboard scoreboard;
	private final String name;
	private final String criteria;
	private String displayName;
	final Map<String, Integer> scores = new LinkedHashMap<String, Integer>();

	CraftObjective(CraftScoreboard scoreboard, String name, String criteria) {
		this.scoreboard = scoreboard;
		this.name = name;
		this.criteria = criteria;
		this.displayName = name;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}

	/** @throws IllegalArgumentException if null or longer than 32 characters */
	@Override
	public void setDisplayName(String displayName) {
		if (displayName == null) throw new IllegalArgumentException("Display name cannot be null");
		if (displayName.length() > 32) throw new IllegalArgumentException("Display name '" + displayName + "' is longer than the limit of 32 characters");
		this.displayName = displayName;
	}

	/** Shows this objective in the slot (replacing the one there); null takes it out of its slot. */
	@Override
	public void setDisplaySlot(DisplaySlot slot) {
		DisplaySlot current = getDisplaySlot();
		if (current != null) scoreboard.slots.remove(current);
		if (slot != null) scoreboard.slots.put(slot, this);
	}

	public DisplaySlot getDisplaySlot() {
		for (Map.Entry<DisplaySlot, CraftObjective> e : scoreboard.slots.entrySet()) if (e.getValue() == this) return e.getKey();
		return null;
	}

	@Override
	public CraftScore getScore(String entry) {
		if (entry == null) throw new IllegalArgumentException("Entry cannot be null");
		if (entry.length() > 40) throw new IllegalArgumentException("Score '" + entry + "' is longer than the limit of 40 characters");
		return new CraftScore(this, entry);
	}

	@Override
	public String toString() {
		return "CraftObjective{" + name + ", " + criteria + ", '" + displayName + "', " + scores + "}";
	}
}

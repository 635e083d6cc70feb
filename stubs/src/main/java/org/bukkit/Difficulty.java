package org.bukkit;

/** Stand-in for the Minecraft server's API (Bukkit): world difficulty. */
public enum Difficulty {
	PEACEFUL(0),
	EASY(1),
	NORMAL(2),
	HARD(3);

	private final int value;

	Difficulty(int value) {
		this.value = value;
	}

	@Deprecated
	public int getValue() {
		return value;
	}
}

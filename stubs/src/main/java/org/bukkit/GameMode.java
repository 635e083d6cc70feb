package org.bukkit;

/** Stand-in for the Minecraft server's API (Bukkit): the game modes with their protocol values. */
public enum GameMode {
	CREATIVE(1),
	SURVIVAL(0),
	ADVENTURE(2),
	SPECTATOR(3);

	private final int value;

	GameMode(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}

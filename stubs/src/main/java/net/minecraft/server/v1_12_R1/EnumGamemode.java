package net.minecraft.server.v1_12_R1;

/** Stand-in for the Minecraft server's internals (NMS, 1.10+ top-level): the game modes by protocol id. */
public enum EnumGamemode {
	NOT_SET(-1, ""),
	SURVIVAL(0, "survival"),
	CREATIVE(1, "creative"),
	ADVENTURE(2, "adventure"),
	SPECTATOR(3, "spectator");

	private final int id;
	private final String name;

	EnumGamemode(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public String b() {
		return name;
	}

	public static EnumGamemode getById(int id) {
		for (EnumGamemode mode : values()) if (mode.id == id) return mode;
		return SURVIVAL;
	}
}

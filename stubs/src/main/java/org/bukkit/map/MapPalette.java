package org.bukkit.map;

/** Stand-in for the Minecraft server's API (Bukkit): the map colours the plugin draws with. */
public final class MapPalette {

	public static final byte LIGHT_GRAY = 13;
	public static final byte BLUE = 48;
	public static final byte DARK_GRAY = 44;
	public static final byte WHITE = 34;

	private MapPalette() {
	}
}

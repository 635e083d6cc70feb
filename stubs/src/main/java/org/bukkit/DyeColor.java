package org.bukkit;

/** Stand-in for the Minecraft server's API (Bukkit): the 16 dye colours. */
public enum DyeColor {
	WHITE,
	ORANGE,
	MAGENTA,
	LIGHT_BLUE,
	YELLOW,
	LIME,
	PINK,
	GRAY,
	SILVER,
	CYAN,
	PURPLE,
	BLUE,
	BROWN,
	GREEN,
	RED,
	BLACK
}

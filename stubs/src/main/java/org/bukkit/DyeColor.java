package org.bukkit;

/** Stand-in for the Minecraft server's API (Bukkit): the 16 dye colours with their wool data bytes. */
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
	BLACK;

	/** Data byte of wool, stained clay, stained glass and carpet of this colour. */
	public byte getWoolData() {
		return (byte) ordinal();
	}

	/** Same as getWoolData (pre-1.13 API). */
	public byte getData() {
		return getWoolData();
	}
}

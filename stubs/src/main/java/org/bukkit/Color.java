package org.bukkit;

/** Stand-in for the Minecraft server's API (Bukkit): an immutable RGB colour (leather armour, fireworks, potions). */
public final class Color {

	private final int red;
	private final int green;
	private final int blue;

	private Color(int red, int green, int blue) {
		if (red < 0 || red > 255 || green < 0 || green > 255 || blue < 0 || blue > 255)
			throw new IllegalArgumentException("Colour component out of range 0-255: " + red + "," + green + "," + blue);
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	/** @param rgb 0xRRGGBB; higher bits must be zero */
	public static Color fromRGB(int rgb) {
		if ((rgb >> 24) != 0) throw new IllegalArgumentException("Extraneous data in: " + Integer.toHexString(rgb));
		return new Color(rgb >> 16 & 0xFF, rgb >> 8 & 0xFF, rgb & 0xFF);
	}

	public int asRGB() {
		return red << 16 | green << 8 | blue;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Color && ((Color) o).asRGB() == asRGB();
	}

	@Override
	public int hashCode() {
		return asRGB() ^ Color.class.hashCode();
	}

	@Override
	public String toString() {
		return "Color:[rgb0x" + Integer.toHexString(asRGB()).toUpperCase() + "]";
	}
}

package org.bukkit.util;

/** Stand-in for the Minecraft server's API (Bukkit): number rounding and parsing helpers. */
public final class NumberConversions {
	private NumberConversions() {
	}

	/** Largest int not above num (so -0.5 gives -1). */
	public static int floor(double num) {
		int floor = (int) num;
		return floor == num ? floor : floor - (int) (Double.doubleToRawLongBits(num) >>> 63);
	}

	public static double square(double num) {
		return num * num;
	}
}

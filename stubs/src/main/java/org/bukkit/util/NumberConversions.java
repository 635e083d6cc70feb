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

	/** Smallest int not below num. */
	public static int ceil(double num) {
		int floor = (int) num;
		return floor == num ? floor : floor + (int) (~Double.doubleToRawLongBits(num) >>> 63);
	}

	public static int round(double num) {
		return floor(num + 0.5d);
	}

	public static double square(double num) {
		return num * num;
	}

	/** The int value of a Number, or of a String parsed as an integer; 0 when neither. */
	public static int toInt(Object object) {
		if (object instanceof Number) {
			return ((Number) object).intValue();
		}
		try {
			return Integer.parseInt(String.valueOf(object));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The double value of a Number, or of a String parsed as a double; 0 when neither. */
	public static double toDouble(Object object) {
		if (object instanceof Number) {
			return ((Number) object).doubleValue();
		}
		try {
			return Double.parseDouble(String.valueOf(object));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}

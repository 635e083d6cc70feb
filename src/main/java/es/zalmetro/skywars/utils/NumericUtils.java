package es.zalmetro.skywars.utils;

/**
 * Checks whether a string parses as a number of a given type. Null, empty and blank strings give
 * false, never an exception, so a true answer means the matching parse call will not throw.
 */
public class NumericUtils {

	public static boolean isInteger(String string) {
		if (string == null)
			return false;
		try {
			Integer.parseInt(string);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static boolean isLong(String string) {
		if (string == null)
			return false;
		try {
			Long.parseLong(string);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static boolean isByte(String string) {
		if (string == null)
			return false;
		try {
			Byte.parseByte(string);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static boolean isDouble(String string) {
		if (string == null)
			return false;
		try {
			Double.parseDouble(string);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static boolean isFloat(String string) {
		if (string == null)
			return false;
		try {
			Float.parseFloat(string);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}

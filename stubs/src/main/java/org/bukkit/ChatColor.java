package org.bukkit;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/** Stand-in for the Minecraft server's API (Bukkit): chat colours and formats; each prints as '§' followed by its code. */
public enum ChatColor {
	BLACK('0'), DARK_BLUE('1'), DARK_GREEN('2'), DARK_AQUA('3'), DARK_RED('4'), DARK_PURPLE('5'), GOLD('6'),
	GRAY('7'), DARK_GRAY('8'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'),
	WHITE('f'), MAGIC('k', true), BOLD('l', true), STRIKETHROUGH('m', true), UNDERLINE('n', true),
	ITALIC('o', true), RESET('r');

	public static final char COLOR_CHAR = '\u00A7';
	private static final Pattern STRIP_COLOR_PATTERN = Pattern.compile("(?i)" + COLOR_CHAR + "[0-9A-FK-OR]");
	private static final Map<Character, ChatColor> BY_CHAR = new HashMap<Character, ChatColor>();

	static {
		for (ChatColor color : values()) BY_CHAR.put(color.code, color);
	}

	private final char code;
	private final boolean isFormat;
	private final String toString;

	ChatColor(char code) {
		this(code, false);
	}

	ChatColor(char code, boolean isFormat) {
		this.code = code;
		this.isFormat = isFormat;
		this.toString = new String(new char[] {COLOR_CHAR, code});
	}

	@Override
	public String toString() {
		return toString;
	}

	public boolean isColor() {
		return !isFormat && this != RESET;
	}

	/** The colour with that code (case ignored), or null. */
	public static ChatColor getByChar(char code) {
		return BY_CHAR.get(Character.toLowerCase(code));
	}

	/** The text without any '§' codes; null stays null. */
	public static String stripColor(String input) {
		if (input == null) return null;
		return STRIP_COLOR_PATTERN.matcher(input).replaceAll("");
	}

	/** Turns altColorChar followed by a colour or format code into '§' and the (lower-case) code. */
	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		char[] b = textToTranslate.toCharArray();
		for (int i = 0; i < b.length - 1; i++) {
			if (b[i] == altColorChar && "0123456789AaBbCcDdEeFfKkLlMmNnOoRr".indexOf(b[i + 1]) > -1) {
				b[i] = COLOR_CHAR;
				b[i + 1] = Character.toLowerCase(b[i + 1]);
			}
		}
		return new String(b);
	}

	/** The codes in effect at the end of the text: the last colour (or reset) and the formats after it. */
	public static String getLastColors(String input) {
		String result = "";
		int length = input.length();
		for (int index = length - 1; index > -1; index--) {
			char section = input.charAt(index);
			if (section == COLOR_CHAR && index < length - 1) {
				ChatColor color = getByChar(input.charAt(index + 1));
				if (color != null) {
					result = color.toString() + result;
					if (color.isColor() || color == RESET) break;
				}
			}
		}
		return result;
	}
}

package es.zalmetro.skywars.resources.centeredmessages;

import org.bukkit.entity.Player;

/**
 * Centres chat lines by the pixel widths of the client's default font. The chat box is 320 pixels
 * wide, so a line is centred on pixel 154 by putting spaces (4 pixels each) in front of it.
 */
public class CenteredMessageSender {

	private static final int CENTER_PX = 154;
	private static final int SPACE_PX = 4;

	public static void sendCenteredMessage(Player player, String message) {
		player.sendMessage(getCenteredMessage(player, message));
	}

	/**
	 * Returns the line with leading spaces that centre it. Colour codes (§x) take no room; bold
	 * (§l) widens each character by one pixel until a colour or reset code. A line as wide as the
	 * chat box or wider comes back unchanged.
	 */
	public static String getCenteredMessage(Player player, String message) {
		if (message == null || message.isEmpty())
			return "";
		int width = 0;
		boolean code = false;
		boolean bold = false;
		for (char c : message.toCharArray()) {
			if (c == '\u00A7') {
				code = true;
				continue;
			}
			if (code) {
				code = false;
				char lower = Character.toLowerCase(c);
				if (lower == 'l')
					bold = true;
				else if (lower == 'r' || (lower >= '0' && lower <= '9') || (lower >= 'a' && lower <= 'f'))
					bold = false;
				continue;
			}
			width += charWidth(c) + 1 + (bold ? 1 : 0);
		}
		int toCompensate = CENTER_PX - width / 2;
		if (toCompensate <= 0)
			return message;
		StringBuilder builder = new StringBuilder();
		for (int compensated = 0; compensated < toCompensate; compensated += SPACE_PX)
			builder.append(' ');
		return builder.append(message).toString();
	}

	/**
	 * Width in pixels of a character of the default font, without the one-pixel gap after it.
	 */
	private static int charWidth(char c) {
		switch (c) {
		case 'i':
		case '!':
		case ',':
		case '.':
		case ':':
		case ';':
		case '|':
		case '\'':
			return 1;
		case 'l':
		case '`':
			return 2;
		case 'I':
		case 't':
		case ' ':
		case '[':
		case ']':
		case '(':
		case ')':
		case '{':
		case '}':
		case '"':
		case '*':
			return 3;
		case 'f':
		case 'k':
		case '<':
		case '>':
			return 4;
		case '@':
		case '~':
			return 6;
		default:
			return 5;
		}
	}
}

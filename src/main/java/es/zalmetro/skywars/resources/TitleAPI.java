package es.zalmetro.skywars.resources;

import es.zalmetro.skywars.utils.packets.PacketUtils;
import es.zalmetro.skywars.utils.packets.StringPackets;

import java.lang.reflect.Constructor;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

/**
 * Titles and action bars. Servers whose API has the call (titles with times from 1.11, action
 * bars through Player.spigot()) get it through the API; older servers get the packets.
 */
public class TitleAPI {

	private static Boolean apiTitles;
	private static Boolean apiActionBar;

	/**
	 * Times are in ticks. A null title or subtitle is sent as empty text.
	 */
	public static void sendTitle(Player player, int fadeIn, int stay, int fadeOut, String title, String subtitle) {
		if (player == null)
			return;
		String t = title == null ? "" : title;
		String s = subtitle == null ? "" : subtitle;
		if (hasApiTitles()) {
			player.sendTitle(t, s, fadeIn, stay, fadeOut);
			return;
		}
		try {
			Class<?> packet = PacketUtils.getNMSClass("PacketPlayOutTitle");
			Class<?> action = PacketUtils.getNMSClass("PacketPlayOutTitle$EnumTitleAction");
			if (action == null)
				action = PacketUtils.getNMSClass("EnumTitleAction");
			Constructor<?> c = packet.getConstructor(action, PacketUtils.getNMSClass("IChatBaseComponent"), int.class, int.class, int.class);
			// The title comes last: it is what makes the client show the title screen.
			PacketUtils.sendPacket(player, c.newInstance(PacketUtils.getEnumConstant(action, "TIMES"), null, fadeIn, stay, fadeOut));
			PacketUtils.sendPacket(player, c.newInstance(PacketUtils.getEnumConstant(action, "SUBTITLE"), StringPackets.toIChatBaseComponent(s), fadeIn, stay, fadeOut));
			PacketUtils.sendPacket(player, c.newInstance(PacketUtils.getEnumConstant(action, "TITLE"), StringPackets.toIChatBaseComponent(t), fadeIn, stay, fadeOut));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Shows the text above the hotbar. An action bar has no times of its own: the client keeps it
	 * about three seconds, longer than any stay the callers ask for, and the callers send it again
	 * while it must stay, so the times are not used.
	 */
	public static void sendActionBar(Player player, String message, int fadeIn, int stay, int fadeOut) {
		if (player == null)
			return;
		String text = message == null ? "" : message;
		if (hasApiActionBar()) {
			player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(text));
			return;
		}
		try {
			// Chat packet in position 2 (the action bar)
			Class<?> packet = PacketUtils.getNMSClass("PacketPlayOutChat");
			Object component = StringPackets.toIChatBaseComponent(text);
			PacketUtils.sendPacket(player, packet.getConstructor(PacketUtils.getNMSClass("IChatBaseComponent"), byte.class).newInstance(component, (byte) 2));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private static boolean hasApiTitles() {
		if (apiTitles == null) {
			try {
				Player.class.getMethod("sendTitle", String.class, String.class, int.class, int.class, int.class);
				apiTitles = true;
			} catch (Throwable ex) {
				apiTitles = false;
			}
		}
		return apiTitles;
	}

	private static boolean hasApiActionBar() {
		if (apiActionBar == null) {
			try {
				Player.Spigot.class.getMethod("sendMessage", ChatMessageType.class, BaseComponent[].class);
				apiActionBar = true;
			} catch (Throwable ex) {
				apiActionBar = false;
			}
		}
		return apiActionBar;
	}
}

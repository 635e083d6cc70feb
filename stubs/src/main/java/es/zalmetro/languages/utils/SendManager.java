package es.zalmetro.languages.utils;

import es.zalmetro.languages.Languages;
import es.zalmetro.languages.objects.Language;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the Languages plugin's SendManager: a plugin's message by key in a language (the
 * player's, or the default), with & colours turned into §, {0} {1} ... replaced by the arguments,
 * falling back to the default language and then to the key itself (never null).
 */
public class SendManager {

	/** The message in the default language. */
	public static String getMessage(String key, Plugin plugin) {
		return getMessage(key, Languages.getDefaultLanguage(), plugin);
	}

	/** The message in the sender's language (a player's own, the default for the console). */
	public static String getMessage(String key, CommandSender sender, Plugin plugin, Object... args) {
		return getMessage(key, languageOf(sender), plugin, args);
	}

	public static String getMessage(String key, Language language, Plugin plugin, Object... args) {
		String text = raw(key, language, plugin);
		if (text == null) text = key;
		text = colour(text);
		if (args != null) {
			for (int i = 0; i < args.length; i++) text = text.replace("{" + i + "}", String.valueOf(args[i]));
		}
		return text;
	}

	/** Sends the message with the plugin's prefix. */
	public static void sendMessage(String key, CommandSender sender, Plugin plugin, Object... args) {
		sendMessage(key, sender, true, plugin, args);
	}

	/** Sends the message, with the prefix (the language file's top-level "prefix") when asked; an empty message is not sent. */
	public static void sendMessage(String key, CommandSender sender, boolean prefix, Plugin plugin, Object... args) {
		Language language = languageOf(sender);
		String message = getMessage(key, language, plugin, args);
		if (message.isEmpty()) return;
		if (prefix) {
			String p = raw("prefix", language, plugin);
			if (p != null) message = colour(p) + message;
		}
		sender.sendMessage(message);
	}

	private static Language languageOf(CommandSender sender) {
		return sender instanceof Player ? LanguageUtils.getPlayerLanguage((Player) sender) : Languages.getDefaultLanguage();
	}

	/** The text in the language, else in the default language, else null. */
	private static String raw(String key, Language language, Plugin plugin) {
		String text = language == null ? null : LanguageUtils.getMessages(plugin, language).get(key);
		if (text == null) text = LanguageUtils.getMessages(plugin, Languages.getDefaultLanguage()).get(key);
		return text;
	}

	/** & followed by a colour or format code becomes §. */
	private static String colour(String text) {
		char[] c = text.toCharArray();
		for (int i = 0; i < c.length - 1; i++) {
			if (c[i] == '&' && "0123456789AaBbCcDdEeFfKkLlMmNnOoRr".indexOf(c[i + 1]) >= 0) {
				c[i] = '\u00a7';
				c[i + 1] = Character.toLowerCase(c[i + 1]);
			}
		}
		return new String(c);
	}
}

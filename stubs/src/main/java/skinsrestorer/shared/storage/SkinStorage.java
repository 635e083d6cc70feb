package skinsrestorer.shared.storage;

import com.mojang.authlib.properties.Property;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for SkinsRestorer's SkinStorage: which skin each player chose, and each skin's textures property. */
public class SkinStorage {

	private static final Map<String, String> playerSkins = new ConcurrentHashMap<>();
	private static final Map<String, Property> skins = new ConcurrentHashMap<>();

	/** The name of the skin the player chose, or null. */
	public static String getPlayerSkin(String player) {
		return playerSkins.get(player.toLowerCase());
	}

	public static void setPlayerSkin(String player, String skin) {
		playerSkins.put(player.toLowerCase(), skin.toLowerCase());
	}

	public static void removePlayerSkin(String player) {
		playerSkins.remove(player.toLowerCase());
	}

	/** The skin's "textures" Property (value and signature), or null for an unknown skin. */
	public static Object getSkinData(String skin) {
		return skins.get(skin.toLowerCase());
	}

	public static void setSkinData(String skin, Property textures) {
		skins.put(skin.toLowerCase(), textures);
	}

	public static Map<String, String> getPlayerSkins() {
		return playerSkins;
	}

	public static Map<String, Property> getSkins() {
		return skins;
	}
}

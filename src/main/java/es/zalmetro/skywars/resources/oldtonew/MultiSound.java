package es.zalmetro.skywars.resources.oldtonew;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

/**
 * A sound under its 1.9+ name, played as org.bukkit.Sound by the name of the running version:
 * the 1.9+ name, or the 1.8 name when GameAPI.isNewVer() is false. NULL plays nothing.
 */
public enum MultiSound {

	NULL(null, null),
	BLOCK_ANVIL_BREAK("BLOCK_ANVIL_BREAK", "ANVIL_BREAK"),
	AMBIENT_CAVE("AMBIENT_CAVE", "AMBIENCE_CAVE"),
	BLOCK_CHEST_OPEN("BLOCK_CHEST_OPEN", "CHEST_OPEN"),
	BLOCK_CHEST_CLOSE("BLOCK_CHEST_CLOSE", "CHEST_CLOSE"),
	BLOCK_NOTE_PLING("BLOCK_NOTE_PLING", "NOTE_PLING"),
	ENTITY_VILLAGER_NO("ENTITY_VILLAGER_NO", "VILLAGER_NO"),
	ENTITY_PLAYER_LEVELUP("ENTITY_PLAYER_LEVELUP", "LEVEL_UP"),
	ENTITY_PLAYER_HURT("ENTITY_PLAYER_HURT", "HURT_FLESH"),
	BLOCK_STONE_BUTTON_CLICK_ON("BLOCK_STONE_BUTTON_CLICK_ON", "CLICK"),
	ENTITY_ENDERDRAGON_FLAP("ENTITY_ENDERDRAGON_FLAP", "ENDERDRAGON_WINGS"),
	ENTITY_GENERIC_EXPLODE("ENTITY_GENERIC_EXPLODE", "EXPLODE"),
	UI_BUTTON_CLICK("UI_BUTTON_CLICK", "CLICK"),
	ENTITY_EXPERIENCE_ORB_PICKUP("ENTITY_EXPERIENCE_ORB_PICKUP", "ORB_PICKUP"),
	ENTITY_ITEM_BREAK("ENTITY_ITEM_BREAK", "ITEM_BREAK"),
	ENTITY_ITEM_PICKUP("ENTITY_ITEM_PICKUP", "ITEM_PICKUP"),
	BLOCK_ANVIL_LAND("BLOCK_ANVIL_LAND", "ANVIL_LAND"),
	BLOCK_GRAVEL_BREAK("BLOCK_GRAVEL_BREAK", "DIG_GRAVEL"),
	ENTITY_ARROW_SHOOT("ENTITY_ARROW_SHOOT", "SHOOT_ARROW"),
	ENTITY_ENDERDRAGON_GROWL("ENTITY_ENDERDRAGON_GROWL", "ENDERDRAGON_GROWL"),
	ENTITY_TNT_PRIMED("ENTITY_TNT_PRIMED", "FUSE"),
	ENTITY_WITHER_SPAWN("ENTITY_WITHER_SPAWN", "WITHER_SPAWN"),
	ENTITY_WITHER_DEATH("ENTITY_WITHER_DEATH", "WITHER_DEATH"),
	ENTITY_WOLF_HOWL("ENTITY_WOLF_HOWL", "WOLF_HOWL"),
	ENTITY_WOLF_WHINE("ENTITY_WOLF_WHINE", "WOLF_WHINE");

	private final String newName;
	private final String oldName;
	private Sound sound;
	private boolean resolved;

	MultiSound(String newName, String oldName) {
		this.newName = newName;
		this.oldName = oldName;
	}

	/**
	 * The constant with that name, ignoring case; its 1.8 name is accepted too. null for an
	 * unknown name.
	 */
	public static MultiSound getByName(String name) {
		if (name == null)
			return null;
		String key = name.trim();
		for (MultiSound sound : values()) {
			if (sound.name().equalsIgnoreCase(key) || (sound.oldName != null && sound.oldName.equalsIgnoreCase(key)))
				return sound;
		}
		return null;
	}

	/**
	 * The server's sound, or null for NULL or when the server has no sound of that name.
	 */
	public Sound getSound() {
		if (!resolved) {
			String name = GameAPI.isNewVer() ? newName : oldName;
			try {
				sound = name == null ? null : Sound.valueOf(name);
			} catch (IllegalArgumentException ex) {
				sound = null;
			}
			resolved = true;
		}
		return sound;
	}

	public void playSound(Player player) {
		playSound(player, 1F, 1F);
	}

	/**
	 * Volume only, pitch 1.
	 */
	public void playSound(Player player, float volume) {
		playSound(player, volume, 1F);
	}

	/**
	 * At the player's own location.
	 */
	public void playSound(Player player, float volume, float pitch) {
		if (player == null)
			return;
		playSound(player, volume, pitch, player.getLocation());
	}

	/**
	 * Only that player hears it, coming from the location.
	 */
	public void playSound(Player player, float volume, float pitch, Location location) {
		Sound s = getSound();
		if (s == null || player == null || location == null)
			return;
		player.playSound(location, s, volume, pitch);
	}
}

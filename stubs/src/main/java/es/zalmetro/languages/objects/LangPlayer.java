package es.zalmetro.languages.objects;

import org.bukkit.entity.Player;

/** Stand-in for the Languages plugin's player wrapper: the Bukkit player and their language. */
public class LangPlayer {

	private final Player player;

	public LangPlayer(Player player) {
		this.player = player;
	}

	public Player getBukkitPlayer() {
		return player;
	}
}

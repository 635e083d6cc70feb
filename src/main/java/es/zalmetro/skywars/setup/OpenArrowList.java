/*
 * Opens the arrow particle list for a player. Any other sender gets the player-only error. The
 * player hears a chest-open sound, and the list opens with 0 as its starting argument.
 */
package es.zalmetro.skywars.setup;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.listeners.PlayerEditArrowParticleEvent;
import es.zalmetro.skywars.resources.oldtonew.MultiSound;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class OpenArrowList {
	public static void open(CommandSender sender) {
		if(!(sender instanceof Player)) {
			SendManager.sendMessage("commands.error.playerCommand", sender, SkyWars.getInstance());
			return;
		}

		Player player = (Player)sender;
		MultiSound.BLOCK_CHEST_OPEN.playSound(player);
		PlayerEditArrowParticleEvent.openArrowsList(player, 0);
	}
}

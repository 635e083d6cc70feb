/*
 * Opens a one-row menu from which a player picks which kind of kit to edit: a normal kit button
 * and a lucky kit button, each a coloured clay block titled from the language files. Console
 * senders get the player-only error instead.
 */
package es.zalmetro.skywars.setup;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.resources.ItemBuilder;
import es.zalmetro.skywars.resources.multiinventory.InventoryRows;
import es.zalmetro.skywars.resources.multiinventory.PlayerMultiInventory;
import es.zalmetro.skywars.resources.oldtonew.MultiSound;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class OpenKitList {

	public static void open(CommandSender s) {
		if (!(s instanceof Player)) {
			SendManager.sendMessage("commands.error.playerCommand", s, SkyWars.getInstance());
			return;
		}
		Player p = (Player) s;
		
		MultiSound.BLOCK_CHEST_OPEN.playSound(p);
		
		PlayerMultiInventory inv = new PlayerMultiInventory(SendManager.getMessage("inventory.kitList.mainTitle", p, SkyWars.getInstance()), InventoryRows.ONE, 1, p, "editKitSelection");
		
		// Only slots 2 and 6 are filled; the rest of the row stays empty.
		inv.setItem(2, ItemBuilder.name(Material.STAINED_CLAY, (short) 4, 1, SendManager.getMessage("inventory.kitList.normalTitle", p, SkyWars.getInstance())));
		inv.setItem(6, ItemBuilder.name(Material.STAINED_CLAY, (short) 5, 1, SendManager.getMessage("inventory.kitList.luckyTitle", p, SkyWars.getInstance())));
		
		inv.openFirst();
	}
	
}

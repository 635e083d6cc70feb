/*
 * Shows every registered special item in a paged four-row menu. After the player check, each page
 * is first covered with blank-named glass panes, then the items from SpecialItemManager are
 * written into consecutive slots from the first, so unused slots keep the filler. The menu id is
 * "SpecialItemsInv" and no edit state is recorded here.
 */
package es.zalmetro.skywars.setup;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.managers.SpecialItemManager;
import es.zalmetro.skywars.resources.ItemBuilder;
import es.zalmetro.skywars.resources.multiinventory.InventoryRows;
import es.zalmetro.skywars.resources.multiinventory.PlayerMultiInventory;
import es.zalmetro.skywars.resources.oldtonew.MultiSound;
import es.zalmetro.skywars.specialitems.SpecialItem;
import es.zalmetro.skywars.utils.ManagerUtils;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class OpenSpecialItemList {
	
	public static void open(CommandSender s) {
		if (!(s instanceof Player)) {
			SendManager.sendMessage("commands.error.playerCommand", s, SkyWars.getInstance());
			return;
		}
		Player p = (Player) s;
		MultiSound.BLOCK_CHEST_OPEN.playSound(p);
		SpecialItemManager sm = ManagerUtils.getManager(SpecialItemManager.class);

		// Capacity equals the item count exactly.
		PlayerMultiInventory inv = new PlayerMultiInventory(SendManager.getMessage("specialItems.invTitle", p, SkyWars.getInstance()), sm.getSpecialItems().size(), InventoryRows.FOUR, p, "SpecialItemsInv");

		for(Inventory i : inv.getInventories().values()) {
			for(int c = 0; c < InventoryRows.FOUR.getSlots(); c++) {
				// The name is only a colour code, so the filler pane shows no text when hovered.
				i.setItem(c, ItemBuilder.name(new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 7), ChatColor.GREEN+""));
			}
		}
		
		int slot = 0;
		for(SpecialItem si : sm.getSpecialItems()) {
			inv.setItem(slot, si.getItemStack());
			slot++;
		}

		inv.openFirst();

	}
}

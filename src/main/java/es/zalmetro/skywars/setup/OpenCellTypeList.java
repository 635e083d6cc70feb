/*
 * Shows the cell types as a paged five-row menu. Every slot on each page is first filled with a
 * "new cell" placeholder. Each cell type is then placed at the position equal to its id, replacing
 * the placeholder there. Players with the helper permission also see each cell's permission node
 * and id in its lore. Non-player senders get an error.
 */
package es.zalmetro.skywars.setup;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.cache.StringCache;
import es.zalmetro.skywars.managers.CellTypeManager;
import es.zalmetro.skywars.objects.SwCellType;
import es.zalmetro.skywars.resources.ItemBuilder;
import es.zalmetro.skywars.resources.multiinventory.InventoryRows;
import es.zalmetro.skywars.resources.multiinventory.PlayerMultiInventory;
import es.zalmetro.skywars.resources.oldtonew.MultiSound;
import es.zalmetro.skywars.utils.CacheUtils;
import es.zalmetro.skywars.utils.ManagerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class OpenCellTypeList
{
	public static void open(CommandSender sender) {
		if(!(sender instanceof Player)) {
			SendManager.sendMessage("commands.error.playerCommand", sender, SkyWars.getInstance());
			return;
		}

		Set<SwCellType> cellTypes = ManagerUtils.getManager(CellTypeManager.class).getCells();

		Player player = (Player)sender;
		MultiSound.BLOCK_CHEST_OPEN.playSound(player);

		// The largest id sets the menu size rather than the count of cell types, so gaps in ids
		// still get a slot. For example, ids 3 and 7 give stopId 7.
		int stopId = 0;
		for (SwCellType type : cellTypes)
			if (stopId < type.getId())
				stopId = type.getId();

		// The capacity is one page of five rows plus stopId, so the highest id fits.
		PlayerMultiInventory inventory = new PlayerMultiInventory(SendManager.getMessage("inventory.cellList.title", player, SkyWars.getInstance()),
				InventoryRows.FIVE.getSlots() + stopId, InventoryRows.FIVE, player, "cellMenu");

		ItemStack newCell = ItemBuilder.name(new ItemStack(Material.STAINED_GLASS, 1, (short)5),
				SendManager.getMessage("inventory.cellList.newCell", player, SkyWars.getInstance()));

		for (Inventory i : inventory.getInventories().values()) {
			// Every slot of every page is filled, so any position not taken by a cell type shows
			// the "new cell" item.
			for (int a = 0; a < inventory.getRows().getSlots(); a++)
				i.setItem(a, newCell);
		}

		for (SwCellType cellType : cellTypes) {
			List<String> list = cellType.getDisplayedItem().getItemMeta().getLore();
			// Items with no lore start from an empty list, so the helper lines can still be added.
			if (list == null)
				list = new ArrayList<>();

			// The helper lines show the node "<prefix>.cell.<id>" and the id itself.
			if (player.hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".helper")) {
				list.add(SendManager.getMessage("helper.permissions.cell", player, SkyWars.getInstance(),
						CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".cell." + cellType.getId()));
				list.add(SendManager.getMessage("helper.id", player, SkyWars.getInstance(), cellType.getId()));
			}

			// The cell type's id is the slot position, and its name is shown in green.
			inventory.setItem(cellType.getId(), ItemBuilder.nameLore(cellType.getDisplayedItem(), list, ChatColor.GREEN + cellType.getName()));
		}

		inventory.openFirst();
	}
}

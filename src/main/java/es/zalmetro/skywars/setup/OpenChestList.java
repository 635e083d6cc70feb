/*
 * Shows the chest types as a paged five-row menu. Each page is filled with a "new chest"
 * placeholder and has a "RANDOM" chest in slot 49. Each chest type is then placed at the position
 * equal to its id. The inventory is built with an extra true argument that the cell list does not
 * pass. Non-player senders get an error.
 */
package es.zalmetro.skywars.setup;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.managers.ChestTypeManager;
import es.zalmetro.skywars.objects.ChestType;
import es.zalmetro.skywars.resources.ItemBuilder;
import es.zalmetro.skywars.resources.multiinventory.InventoryRows;
import es.zalmetro.skywars.resources.multiinventory.PlayerMultiInventory;
import es.zalmetro.skywars.resources.oldtonew.MultiSound;
import es.zalmetro.skywars.utils.ManagerUtils;

import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class OpenChestList {

    @EventHandler
    public static void open(CommandSender sender) {
        if (!(sender instanceof Player)) {
            SendManager.sendMessage("commands.error.playerCommand", sender, SkyWars.getInstance());
            return;
        }

        Player player = (Player) sender;
        MultiSound.BLOCK_CHEST_OPEN.playSound(player);

        Set<ChestType> chestTypes = ManagerUtils.getManager(ChestTypeManager.class).getChestTypes();

        // Unlike the cell list, the size comes from the number of chest types, not the largest id.
        // Five-row page slots are added to it.
        PlayerMultiInventory inv = new PlayerMultiInventory(SendManager.getMessage("inventory.chestList.title", player, SkyWars.getInstance()),
                chestTypes.size() + InventoryRows.FIVE.getSlots(), InventoryRows.FIVE, player, "chestMenu", true);


        ItemStack newChest = ItemBuilder.name(new ItemStack(Material.STAINED_GLASS, 1, (short) 5),
                SendManager.getMessage("inventory.chestList.newChest", player, SkyWars.getInstance()));

        for (Inventory i : inv.getInventories().values()) {
            for (int a = 0; a < inv.getRows().getSlots(); a++) {
                i.setItem(a, newChest);
            }

            // Slot 49 is set after the placeholder fill, so every page shows the RANDOM chest
            // there instead of a "new chest" item.
            i.setItem(49, ItemBuilder.name(new ItemStack(Material.CHEST), "RANDOM"));
        }

        for (ChestType chestType : chestTypes)
            inv.setItem(chestType.getId(), ItemBuilder.name(new ItemStack(Material.CHEST), ChatColor.GREEN + chestType.getName()));

        inv.openFirst();
    }
}

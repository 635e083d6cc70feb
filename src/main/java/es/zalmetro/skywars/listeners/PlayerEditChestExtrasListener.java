/*
 * Lets a player who is editing a chest type choose which other chest types it links to as its
 * basic and op chest. openExtras shows a one-row menu for this. Slots 2 and 6 open a selection
 * menu that lists every chest type at the slot equal to its id. Picking one stores that id through
 * setBasicType or setOpType and then reopens the extras menu; slot 8 goes back to the chest
 * editor. Every step reads the player's edit chest from ChestTypeManager, so edit mode has to be
 * set before any of these menus are used.
 */
package es.zalmetro.skywars.listeners;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.managers.ChestTypeManager;
import es.zalmetro.skywars.managers.SoundManager;
import es.zalmetro.skywars.objects.ChestType;
import es.zalmetro.skywars.resources.ItemBuilder;
import es.zalmetro.skywars.resources.multiinventory.InventoryRows;
import es.zalmetro.skywars.resources.multiinventory.MultiInventoryClickEvent;
import es.zalmetro.skywars.resources.multiinventory.PlayerMultiInventory;
import es.zalmetro.skywars.utils.ManagerUtils;

import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerEditChestExtrasListener implements Listener {

    /**
     * Nothing opens unless the player has an edit chest. Slot 2 shows the basic link and slot 6
     * the op link, and each uses the "notSet" message when its link is null. Slot 8 is the way
     * back.
     */
    public static void openExtras(Player player) {
        ChestType chestType = ManagerUtils.getManager(ChestTypeManager.class).getEditChest(player);
        if (chestType == null) {
            return;
        }
        ChestType basicChest = chestType.getBasicChestType();
        ChestType opChest = chestType.getOpChestType();

        PlayerMultiInventory multiInventory = new PlayerMultiInventory(SendManager.getMessage("inventory.chestExtras.title", player, SkyWars.getInstance()), InventoryRows.ONE, 1,player, "chestExtras");
        multiInventory.setItem(2, ItemBuilder.nameLore(new ItemStack(Material.CHEST), SendManager.getMessage("inventory.chestExtras.current", player, SkyWars.getInstance(), basicChest == null ? SendManager.getMessage("inventory.chestExtras.notSet", player, SkyWars.getInstance()) : basicChest.getName()), SendManager.getMessage("inventory.chestExtras.basicChest", player, SkyWars.getInstance())));
        multiInventory.setItem(6, ItemBuilder.nameLore(new ItemStack(Material.CHEST), SendManager.getMessage("inventory.chestExtras.current", player, SkyWars.getInstance(), opChest == null ? SendManager.getMessage("inventory.chestExtras.notSet", player, SkyWars.getInstance()) : opChest.getName()), SendManager.getMessage("inventory.chestExtras.opChest", player, SkyWars.getInstance())));
        multiInventory.setItem(8, ItemBuilder.name(new ItemStack(Material.ARROW), SendManager.getMessage("inventory.chestExtras.return", player, SkyWars.getInstance())));
        multiInventory.openFirst();
    }

    @EventHandler
    public void chestExtrasClickListener(MultiInventoryClickEvent event) {
        // Menus are matched by the id given when they were built, so clicks in other
        // multi-inventories pass through untouched. Every click here is cancelled, so nothing can
        // be taken out of the menu.
        if (!event.getMultiInventory().getId().equals("chestExtras")) return;
        event.setCancelled(true);
        // The slot is a multi-inventory slot. Any slot other than 2, 6 or 8 does nothing beyond
        // the cancel.
        switch (event.getMultiSlot()) {
            case 2: {
                SoundManager.playSound("editor.chests.extras.setBasic", event.getPlayer());
                openChestSelection(event.getPlayer(), true);
                return;
            }
            case 6: {
                SoundManager.playSound("editor.chests.extras.setOp", event.getPlayer());
                openChestSelection(event.getPlayer(), false);
                return;
            }
            case 8: {
                SoundManager.playSound("editor.chests.extras.return", event.getPlayer());
                // Reopens the full chest editor for the same edit chest.
                PlayerEditChestListener.openChestEdit(ManagerUtils.getManager(ChestTypeManager.class).getEditChest(event.getPlayer()), event.getPlayer());
                return;
            }
        }
    }

    /**
     * The basic flag travels in the inventory id suffix, and that suffix tells the selection
     * handler which link to fill. The size is the number of chest types plus one five-row page: 3
     * types give 3 + 45 = 48 slots. Each type sits at the slot equal to its id.
     */
    public static void openChestSelection(Player player, boolean basic) {
        Set<ChestType> chestTypes = ManagerUtils.getManager(ChestTypeManager.class).getChestTypes();
        PlayerMultiInventory multiInventory = new PlayerMultiInventory(SendManager.getMessage("inventory.chestExtras.select", player, SkyWars.getInstance()), chestTypes.size() + InventoryRows.FIVE.getSlots(), InventoryRows.FIVE, player, "chestExtrasSelection_" + (basic ? "basic" : "op"), true);
        for (ChestType chestType : chestTypes) {
            multiInventory.setItem(chestType.getId(), ItemBuilder.name(new ItemStack(Material.CHEST), ChatColor.GREEN + chestType.getName()));
        }
        multiInventory.openFirst();
    }

    @EventHandler
    public void chestExtrasSelectionClickListener(MultiInventoryClickEvent event) {
        if (!event.getMultiInventory().getId().equals("chestExtrasSelection_basic") && !event.getMultiInventory().getId().equals("chestExtrasSelection_op")) return;
        event.setCancelled(true);

        // Only the two ids accepted above reach this line, so the suffix alone decides which link
        // is written.
        boolean isBasic = event.getMultiInventory().getId().endsWith("basic");
        ChestTypeManager manager = ManagerUtils.getManager(ChestTypeManager.class);
        ChestType chestType = manager.getEditChest(event.getPlayer());
        if (chestType == null) return;
        // The clicked slot is used as a chest type id, which matches how openChestSelection placed
        // the types. An empty slot gives null, and the click is then ignored.
        ChestType newChestType = manager.getChestType(event.getMultiSlot());
        if (newChestType == null) return;
        if (isBasic) {
            chestType.setBasicType(newChestType.getId());
        } else {
            chestType.setOpType(newChestType.getId());
        }
        SoundManager.playSound("editor.chests.extras.select", event.getPlayer());
        SendManager.sendMessage("inventory.chestExtras.selected", event.getPlayer(), SkyWars.getInstance(), newChestType.getName());
        // The extras menu is reopened one tick later through the scheduler, after this click event
        // has finished, and not from inside the handler.
        new BukkitRunnable() {
            @Override
            public void run() {
                openExtras(event.getPlayer());
            }
        }.runTaskLater(SkyWars.getInstance(), 1);
    }

}

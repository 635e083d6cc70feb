/*
 * Runs the in-game chest type editor. A click in the chest list either creates a chest type for
 * the clicked slot and asks for its name on a sign, or opens a one-row options menu (edit, give,
 * delete, return). The editor shows the chest's items with their stats in lore and puts control
 * buttons on the bottom row of each page. Those buttons open sign editors, and their results come
 * back through the sign handler, which updates the edit chest held by ChestTypeManager and reopens
 * the editor. Closing the editor serializes its contents into the chest type and registers it, so
 * every handler relies on the player having an edit chest.
 */
package es.zalmetro.skywars.listeners;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.cache.StringCache;
import es.zalmetro.skywars.managers.ChestTypeManager;
import es.zalmetro.skywars.managers.PlayerManager;
import es.zalmetro.skywars.managers.SoundManager;
import es.zalmetro.skywars.objects.ChestType;
import es.zalmetro.skywars.objects.SwItemStack;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.resources.CustomHead;
import es.zalmetro.skywars.resources.ItemBuilder;
import es.zalmetro.skywars.resources.multiinventory.InventoryRows;
import es.zalmetro.skywars.resources.multiinventory.MultiInventoryClickEvent;
import es.zalmetro.skywars.resources.multiinventory.MultiInventoryCloseEvent;
import es.zalmetro.skywars.resources.multiinventory.PlayerMultiInventory;
import es.zalmetro.skywars.resources.signeditor.SignEditor;
import es.zalmetro.skywars.resources.signeditor.SignEditorEvent;
import es.zalmetro.skywars.setup.OpenChestList;
import es.zalmetro.skywars.utils.CacheUtils;
import es.zalmetro.skywars.utils.ManagerUtils;
import es.zalmetro.skywars.utils.NumericUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerEditChestListener implements Listener {

    @EventHandler
    public void mainMenu(InventoryClickEvent event){
        if(!(event.getWhoClicked() instanceof Player))return;
        Player player = (Player)event.getWhoClicked();


        if(event.getClickedInventory() == null)return;
        if(!event.getClickedInventory().getTitle().equals(SendManager.getMessage("inventory.chestList.title",player,SkyWars.getInstance())))return;

        if(event.getSlot() == 49){
            player.getInventory().addItem(ItemBuilder.name(new ItemStack(Material.CHEST),"RANDOM"));
        }
    }

    @EventHandler
    public void mainMenu(MultiInventoryClickEvent event){
        Player player = event.getPlayer();

        if(!event.getMultiInventory().getName().equals(SendManager.getMessage("inventory.chestList.title",player,SkyWars.getInstance()))) return;
        event.setCancelled(true);

        ChestTypeManager manager = ManagerUtils.getManager(ChestTypeManager.class);

        ChestType chestType = manager.getChestType(event.getMultiSlot());

        if(chestType == null){
            SoundManager.playSound("editor.chests.createChest",player);

            // An empty slot creates a chest type whose id is that slot and whose name is the slot
            // number as text: slot 7 gives id 7 and name "7", with no items. It becomes the edit
            // chest before the rename sign opens, so the sign handler finds it.
            manager.setInEditMode(player,new ChestType(String.valueOf(event.getMultiSlot()),new HashSet<>(),event.getMultiSlot(),25,-1,-1));
            openSignEditor(player);
            return;
        }
        PlayerMultiInventory multiInventory = new PlayerMultiInventory(SendManager.getMessage("inventory.chestEdit.mainTitle",player,SkyWars.getInstance()),InventoryRows.ONE,1,player,"chestSelect");
        multiInventory.setItem(2,ItemBuilder.name(Material.STAINED_CLAY,(short)5,1,SendManager.getMessage("inventory.chestEdit.edit",player,SkyWars.getInstance())));
        multiInventory.setItem(4,ItemBuilder.name(Material.STAINED_CLAY,(short)4,1,SendManager.getMessage("inventory.chestEdit.give",player,SkyWars.getInstance())));
        multiInventory.setItem(6,ItemBuilder.name(Material.STAINED_CLAY,(short)14,1,SendManager.getMessage("inventory.chestEdit.delete",player,SkyWars.getInstance())));
        multiInventory.setItem(8,ItemBuilder.name(CustomHead.WOOD_LEFT.getHead(),SendManager.getMessage("inventory.generic.return",player,SkyWars.getInstance())));
        multiInventory.openFirst();
        SoundManager.playSound("editor.chests.openChest",player);

        // Edit mode is set even though the menu is already open. The options handler reads this
        // edit chest on its next click.
        manager.setInEditMode(player,chestType);
    }


    @EventHandler
    public void optionMenu(InventoryClickEvent event){
        if(!(event.getWhoClicked() instanceof Player))return;
        Player player = (Player)event.getWhoClicked();
        ChestTypeManager manager = ManagerUtils.getManager(ChestTypeManager.class);

        if(event.getClickedInventory() == null)return;
        if(!event.getClickedInventory().getTitle().equals(SendManager.getMessage("inventory.chestEdit.mainTitle",player,SkyWars.getInstance())))return;
        event.setCancelled(true);
        switch (event.getSlot()){
            case 2: {
                //edit menu
                openChestEdit(manager.getEditChest(player), player);
                SoundManager.playSound("editor.chests.openEditor", player);
                break;
            }
            case 4: {
                //get chest item
                player.getInventory().addItem(ItemBuilder.name(new ItemStack(Material.CHEST), manager.getEditChest(player).getName()));
                manager.removeFromEditMode(player);
                player.closeInventory();
                SoundManager.playSound("editor.chests.give", player);
                break;
            }
            case 6: {
                //delete chest
                if (!manager.removeChestType(manager.getEditChest(player).getName())) return;
                manager.removeFromEditMode(player);
                SoundManager.playSound("editor.chests.delete", player);
                player.closeInventory();
                break;
            }
            case 8: {
                //return
                OpenChestList.open(player);
                SoundManager.playSound("editor.chests.return", player);
                break;
            }
        }
    }


    @EventHandler
    public void sign(SignEditorEvent event){
        if(event.getId().equals("chestRename")){
            ChestTypeManager manager = ManagerUtils.getManager(ChestTypeManager.class);
            ChestType chestType = manager.getEditChest(event.getPlayer());

            // An empty first line cancels the rename and leaves the name as it was.
            if(event.getStrings()[0].length() == 0){
                openChestEdit(chestType,event.getPlayer());
                return;
            }

            // A name already used by a stored chest type only sends a message, and the old name is
            // kept.
            if(manager.getChestType(event.getStrings()[0])!=null){
                SendManager.sendMessage("inventory.chestEdit.nameCaught",event.getPlayer(),SkyWars.getInstance());
            }else {
                chestType.setName(event.getStrings()[0]);
            }
            openChestEdit(chestType,event.getPlayer());
        }

        if(event.getId().equals("chestSlot")){
            ChestType chestType = ManagerUtils.getManager(ChestTypeManager.class).getEditChest(event.getPlayer());

            if(!NumericUtils.isDouble(event.getStrings()[0])){
                openChestEdit(chestType,event.getPlayer());
                return;
            }

            // The value must parse as a double between 0 and 100 inclusive. Input such as "150" or
            // "abc" reopens the editor with the value unchanged.
            Double probability = Double.valueOf(event.getStrings()[0]);
            if(probability < 0 || probability > 100){
                openChestEdit(chestType,event.getPlayer());
                return;
            }

            chestType.setSlotProbability(probability);
            openChestEdit(chestType,event.getPlayer());
        }

        if(event.getId().equals("chestItem")){
            ChestType chestType = ManagerUtils.getManager(ChestTypeManager.class).getEditChest(event.getPlayer());
            // The item was taken off the cursor when this sign opened. It leaves the map here, and
            // every path below gives it back to the player.
            ItemStack stack = editItem.get(event.getPlayer());
            editItem.remove(event.getPlayer());

            // The sign lines are read as min amount, max amount, probability and max items, in
            // that order. Only the probability may be a decimal; the other three must be integers.
            if (!NumericUtils.isInteger(event.getStrings()[0]) || !NumericUtils.isInteger(event.getStrings()[1]) || !NumericUtils.isDouble(event.getStrings()[2]) || !NumericUtils.isInteger(event.getStrings()[3])) {
                event.getPlayer().getInventory().addItem(stack);
                openChestEdit(chestType, event.getPlayer());
                return;

            }
            ItemMeta meta = stack.getItemMeta();
            List<String> lore = new ArrayList<>();

            if (stack.getItemMeta().hasLore()) lore.addAll(stack.getItemMeta().getLore());

            // An item that came from openChestEdit, or went through this editor before, ends with
            // four stat lines, the last being Probability. Those four lines are dropped, so
            // editing again replaces them instead of stacking more.
            if (lore.size() >= 4 && lore.get(lore.size() - 1).startsWith(ChatColor.DARK_AQUA + "Probability: " + ChatColor.YELLOW)) {
                for (int i = 0; i < 4; i++) {
                    lore.remove(lore.size() - 1);
                }
            }

            // The lines are written in the order openChestEdit uses. Sign lines "1", "3", "50",
            // "2" give Max items 2, Min amount 1, Max amount 3 and Probability 50.
            lore.add(ChatColor.DARK_AQUA + "Max items: " + ChatColor.YELLOW + event.getStrings()[3]);
            lore.add(ChatColor.DARK_AQUA + "Min amount: " + ChatColor.YELLOW + event.getStrings()[0]);
            lore.add(ChatColor.DARK_AQUA + "Max amount: " + ChatColor.YELLOW + event.getStrings()[1]);
            lore.add(ChatColor.DARK_AQUA + "Probability: " + ChatColor.YELLOW + event.getStrings()[2]);

            meta.setLore(lore);

            stack.setItemMeta(meta);

            // What does not fit in a full inventory drops at the player's feet.
            event.getPlayer().getInventory().addItem(stack).values().forEach(left -> event.getPlayer().getWorld().dropItem(event.getPlayer().getLocation(), left));
            openChestEdit(chestType, event.getPlayer());
        }
    }


    public static void openChestEdit(ChestType chestType, Player player){
        // The size is the item count plus one five-row page plus one, so 10 items give 10 + 45 + 1
        // = 56 slots. Buttons go into slots 45, 46, 49, 52 and 53 of every page, so the same
        // controls repeat on each page.
        PlayerMultiInventory inventory = new PlayerMultiInventory(SendManager.getMessage("inventory.chestEdit.title",player,SkyWars.getInstance()),chestType.getItems().size() + InventoryRows.FIVE.getSlots() + 1,InventoryRows.FIVE, player,"chestEdit");
        for(Inventory inv : inventory.getInventories().values()) {
            inv.setItem(45,ItemBuilder.nameLore(new ItemStack(Material.DIAMOND_BLOCK), Collections.singletonList(SendManager.getMessage("inventory.chestEdit.slotProbabilityLore",player,SkyWars.getInstance(),chestType.getSlotProbability())), SendManager.getMessage("inventory.chestEdit.slotProbability",player,SkyWars.getInstance())));
            inv.setItem(49,ItemBuilder.nameLore(new ItemStack(Material.SIGN),Collections.singletonList(SendManager.getMessage("inventory.generic.rename",player,SkyWars.getInstance())),ChatColor.GREEN + chestType.getName()));
            inv.setItem(52, ItemBuilder.name(new ItemStack(Material.REDSTONE_BLOCK), SendManager.getMessage("inventory.chestEdit.extras", player, SkyWars.getInstance())));
            inv.setItem(53, ItemBuilder.name(new ItemStack(Material.GOLD_BLOCK), SendManager.getMessage("inventory.chestEdit.convertItem",player,SkyWars.getInstance())));
            // The helper book appears only for players with the permission prefix plus ".helper".
            // Its lore is the helper message split at newline markers.
            if (player.hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".helper")) {
                inv.setItem(46, ItemBuilder.nameLore(new ItemStack(Material.BOOK), Arrays.asList(SendManager.getMessage("helper.invEdit.chest", player, SkyWars.getInstance()).split("\\n")), SendManager.getMessage("helper.invEdit.itemName", player, SkyWars.getInstance())));
            }
        }

        int i = 0;
        // Items fill slots from 0 upward. AIR stacks are skipped and do not use a slot.
        for(SwItemStack stack : chestType.getItems()){
            ItemStack item = stack.getBukkitItem();
            if (item.getType() == Material.AIR) continue;

            List<String> lore = new ArrayList<>();
            if(item.getItemMeta().hasLore()) lore.addAll(item.getItemMeta().getLore());

            // The stats are appended in the same four-line layout that the item sign handler
            // detects and strips.
            lore.add(ChatColor.DARK_AQUA + "Max items: " + ChatColor.YELLOW + stack.getMaxItems());
            lore.add(ChatColor.DARK_AQUA + "Min amount: " + ChatColor.YELLOW + stack.getMinAmount());
            lore.add(ChatColor.DARK_AQUA + "Max amount: " + ChatColor.YELLOW + stack.getMaxAmount());
            lore.add(ChatColor.DARK_AQUA + "Probability: " + ChatColor.YELLOW + stack.getPercent());

            inventory.setItem(i,ItemBuilder.lore(item,lore));

            i++;
        }

        inventory.openFirst();

    }

    String key = "<USER_ID>";

    @EventHandler(priority = EventPriority.LOWEST)
    public void onClick(InventoryClickEvent event){
        if(!(event.getWhoClicked() instanceof Player)) return;
        SwPlayer pl = ManagerUtils.getManager(PlayerManager.class).getPlayer((Player)event.getWhoClicked());

        if (event.getClickedInventory() == null) return;
        if (!event.getClickedInventory().getTitle().equals(SendManager.getMessage("inventory.chestEdit.title", pl.getBukkitPlayer(), SkyWars.getInstance())))
            return;
        switch (event.getSlot()){
            case 45: {
                event.setCancelled(true);
                // Closing first lets the editor's close handler save its current contents before
                // the sign editor takes over.
                pl.getBukkitPlayer().closeInventory();
                openSlotEditor(pl.getBukkitPlayer());
                SoundManager.playSound("editor.chests.editor.setSlotProbability", pl.getBukkitPlayer());
                break;
            }
            case 49:{
                event.setCancelled(true);
                pl.getBukkitPlayer().closeInventory();
                openSignEditor(pl.getBukkitPlayer());
                SoundManager.playSound("editor.chests.editor.rename", pl.getBukkitPlayer());
                break;
            }
            // The click is not cancelled here. The extras menu opens a tick later, outside this
            // event, after the editor is closed (which saves it, as the other buttons do).
            case 52:{
                SoundManager.playSound("editor.chests.editor.openExtras", pl.getBukkitPlayer());
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        pl.getBukkitPlayer().closeInventory();
                        PlayerEditChestExtrasListener.openExtras(pl.getBukkitPlayer());
                    }
                }.runTaskLater(SkyWars.getInstance(), 1);
                break;
            }
            case 53: {
                event.setCancelled(true);
                // An empty cursor makes this button do nothing.
                if (event.getCursor() == null || event.getCursor().getType().equals(Material.AIR)) return;
                // The cursor item is copied and the cursor cleared, so the item is held only in
                // editItem until the item sign returns.
                ItemStack item = event.getCursor().clone();
                event.getView().setCursor(new ItemStack(Material.AIR));

                SoundManager.playSound("editor.chests.editor.editItem", pl.getBukkitPlayer());

                // Like the extras button, the item editor opens one tick later, outside this click
                // event.
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        pl.getBukkitPlayer().closeInventory();
                        openItemEditor(pl.getBukkitPlayer(), item);
                    }
                }.runTaskLater(SkyWars.getInstance(), 1);
            }
        }
    }


    public void openSignEditor(Player player){
        new SignEditor(player,new String[]{"","^^^^^^", SendManager.getMessage("inventory.generic.renameLine1",player,SkyWars.getInstance()), SendManager.getMessage("inventory.generic.renameLine2",player,SkyWars.getInstance())},"chestRename");
    }

    /**
     * Holds, for each player, the item waiting on the item sign editor. openItemEditor fills it
     * and the "chestItem" sign branch empties it.
     */
    public Map<Player,ItemStack> editItem = new HashMap<>();
    public void openItemEditor(Player player, ItemStack itemStack){
        editItem.put(player,itemStack);
        // The four placeholder lines match the order in which the sign handler parses min amount,
        // max amount, probability and max items.
        new SignEditor(player,new String[]{"<MIN AMOUNT>","<MAX AMOUNT>","<PROBABILITY>","<MAX ITEMS>"},"chestItem");
    }

    public void openSlotEditor(Player player){
        // Only the first line is input, for the slot probability; the other lines are markers.
        new SignEditor(player,new String[]{"","^^^^^^","^^^^^^^^","^^^^^^^^^^"},"chestSlot");
    }


    @EventHandler
    public void close(MultiInventoryCloseEvent event){
        Player player = event.getPlayer();
        if(!event.getMultiInventory().getId().equals("chestEdit")) return;

        ChestTypeManager manager = ManagerUtils.getManager(ChestTypeManager.class);
        ChestType chestType = manager.getEditChest(player);
        chestType.setItems(manager.serializeItems(event.getMultiInventory().getContents()));
        manager.addChestType(chestType);
        SendManager.sendMessage("inventory.chestEdit.saved", player, SkyWars.getInstance());
    }
}

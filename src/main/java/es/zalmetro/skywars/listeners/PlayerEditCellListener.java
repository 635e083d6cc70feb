/*
 * Drives an in-game editor for cell types. A click in the cell list either starts a new cell with
 * a rename sign or opens a small edit, delete and return menu, and both paths end in a three-row
 * editor inventory. CellTypeManager's edit mode holds the cell being edited for each player. The
 * editor's slots act as the working copy, and only the close handler reads them back into the cell
 * and stores it with addCell. While the editor is open, the structure type's map item takes the
 * place of the player's held item, in the off hand or main hand as BooleanCache.isNewVersion
 * decides, and savedItem keeps the original until the close handler gives it back.
 */
package es.zalmetro.skywars.listeners;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.cache.BooleanCache;
import es.zalmetro.skywars.cache.StringCache;
import es.zalmetro.skywars.enums.EnumCellItem;
import es.zalmetro.skywars.enums.EnumCellStructureType;
import es.zalmetro.skywars.managers.CellTypeManager;
import es.zalmetro.skywars.managers.PlayerManager;
import es.zalmetro.skywars.managers.SoundManager;
import es.zalmetro.skywars.objects.SwCellType;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.resources.CustomHead;
import es.zalmetro.skywars.resources.ItemBuilder;
import es.zalmetro.skywars.resources.multiinventory.InventoryRows;
import es.zalmetro.skywars.resources.multiinventory.MultiInventory;
import es.zalmetro.skywars.resources.multiinventory.MultiInventoryClickEvent;
import es.zalmetro.skywars.resources.multiinventory.MultiInventoryCloseEvent;
import es.zalmetro.skywars.resources.multiinventory.PlayerMultiInventory;
import es.zalmetro.skywars.resources.signeditor.SignEditor;
import es.zalmetro.skywars.resources.signeditor.SignEditorEvent;
import es.zalmetro.skywars.setup.OpenCellTypeList;
import es.zalmetro.skywars.utils.CacheUtils;
import es.zalmetro.skywars.utils.ManagerUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerEditCellListener implements Listener {

    /**
     * Item each player held before a structure map replaced it. It is filled only when absent, so
     * later map swaps in the same session keep the original, and it is removed when the close
     * handler hands the item back.
     */
    private Map<Player, ItemStack> savedItem;

    public PlayerEditCellListener(){
        savedItem = new HashMap<>();
    }

    @EventHandler
    public void cellList(MultiInventoryClickEvent e){
        if(!e.getMultiInventory().getId().equals("cellMenu")){
            return;
        }
        e.setCancelled(true);
        CellTypeManager cellTypeManager = ManagerUtils.getManager(CellTypeManager.class);
        // Null here means no cell has this id yet.
        SwCellType swCellType = cellTypeManager.getCellById(e.getMultiSlot());
        if(swCellType == null){
            SoundManager.playSound("editor.cells.createCell", e.getPlayer());
            // The new cell uses stained glass for both blocks and the NORMAL structure; its id is
            // the slot and its name is the slot number as text, e.g. slot 7 gives id 7 and name
            // "7".
            swCellType = new SwCellType(Material.STAINED_GLASS, Material.STAINED_GLASS, 0, 14, 0, e.getMultiSlot(), String.valueOf(e.getMultiSlot()), EnumCellStructureType.NORMAL);
            // The cell enters edit mode before the sign opens, because editSign looks it up with
            // getEditCell and ignores the reply when that is null.
            cellTypeManager.setInEditMode(e.getPlayer(), swCellType);
            openRenameSign(e.getPlayer());
        } else {
            SoundManager.playSound("editor.cells.openList", e.getPlayer());
            cellTypeManager.setInEditMode(e.getPlayer(), swCellType);
            PlayerMultiInventory inv = new PlayerMultiInventory(SendManager.getMessage("inventory.cellEdit.mainTitle", e.getPlayer(), SkyWars.getInstance()) , InventoryRows.ONE, 1, e.getPlayer(), "cellMainTitle");
            inv.setItem(2, ItemBuilder.name(Material.STAINED_CLAY, (short) 5, 1, SendManager.getMessage("inventory.cellEdit.edit", e.getPlayer(), SkyWars.getInstance())));
            inv.setItem(6, ItemBuilder.name(Material.STAINED_CLAY, (short) 14, 1, SendManager.getMessage("inventory.cellEdit.delete", e.getPlayer(), SkyWars.getInstance())));
            inv.setItem(4, ItemBuilder.name(CustomHead.WOOD_LEFT.getHead(), SendManager.getMessage("inventory.generic.return", e.getPlayer(), SkyWars.getInstance())));
            inv.openFirst();
        }
    }

    /**
     * Opens a sign with a blank first line for typing; the other lines carry hint text. The
     * "cellRename" id routes the reply to editSign.
     */
    public void openRenameSign(Player player){
        new SignEditor(player, new String[]{"", "^^^^^^", SendManager.getMessage("inventory.generic.renameLine1", player, SkyWars.getInstance()), SendManager.getMessage("inventory.generic.renameLine2", player, SkyWars.getInstance())}, "cellRename");
    }

    @EventHandler
    public void selectInv(MultiInventoryClickEvent e){
        if(!e.getMultiInventory().getId().equals("cellMainTitle")){
            return;
        }
        Player player = e.getPlayer();
        CellTypeManager cellTypeManager = ManagerUtils.getManager(CellTypeManager.class);
        if(!cellTypeManager.isInEditMode(player)){
            return;
        }
        e.setCancelled(true);
        SwCellType swCellType = cellTypeManager.getEditCell(player);
        switch (e.getMultiSlot()){
            case 2:
                //Edit
                SoundManager.playSound("editor.cells.openEditor", e.getPlayer());
                openCellEditor(swCellType, player);
                break;
            case 6:
                //Delete
                SoundManager.playSound("editor.cells.delete", e.getPlayer());
                cellTypeManager.deleteCell(swCellType);
                cellTypeManager.removeFromEditMode(player);
                OpenCellTypeList.open(player);
                break;
            case 4:
                e.setCancelled(true);
                //Return
                SoundManager.playSound("editor.cells.return", e.getPlayer());
                OpenCellTypeList.open(player);
                break;
        }
    }

    @EventHandler
    public void editSign(SignEditorEvent e){
        if(!e.getId().equals("cellRename")){
            return;
        }
        String name = e.getStrings()[0];
        CellTypeManager cellTypeManager = ManagerUtils.getManager(CellTypeManager.class);
        SwCellType swCellType = cellTypeManager.getEditCell(e.getPlayer());
        if(swCellType == null){
            return;
        }
        if(name != null){
            if(!name.isEmpty()){
                swCellType.setName(name);
            }
        }
        openCellEditor(swCellType, e.getPlayer());
    }

    /**
     * Builds the editor from the cell's current values. Slots 0–3 and 5–8 hold the structure
     * types, 4 the displayed item, 12 and 14 the main and secondary blocks, 13 the name sign, 22
     * the price, 20/21/23/24 the price steps -10, -1, +1 and +10, and 18 the helper book.
     */
    public void openCellEditor(SwCellType swCellType, Player player){
        // Clears invEdit so the close that ends this session saves the cell; setType sets it only
        // around its own close.
        ManagerUtils.getManager(PlayerManager.class).getPlayer(player).setInvEdit(false);
        PlayerMultiInventory inv = new PlayerMultiInventory(SendManager.getMessage("inventory.cellEdit.title", player, SkyWars.getInstance()), InventoryRows.THREE, 1, player, "cellEditor");
        // The price lives only as text. The display name is the price message followed by the
        // number, and addPrice and close parse it back by removing the message.
        inv.setItem(22, ItemBuilder.name(Material.STAINED_CLAY, (short) 5, 1, SendManager.getMessage("inventory.cellEdit.price", player, SkyWars.getInstance()) + swCellType.getPrice()));
        // Stained glass with data 0 here, or data 14 in slot 14, is the placeholder look. It gets
        // the placeholder name, which setMainItem and setSecondaryItem test with equalsName to
        // tell it apart from a real block the player placed.
        if(swCellType.getMaterial1().equals(Material.STAINED_GLASS) && swCellType.getData1() == 0){
            inv.setItem(12, ItemBuilder.name(Material.STAINED_GLASS, (short) 0, 1, SendManager.getMessage("inventory.cellEdit.block", player, SkyWars.getInstance())));
        } else {
            inv.setItem(12, new ItemStack(swCellType.getMaterial1(), 1, (short) swCellType.getData1()));
        }
        if(swCellType.getMaterial2().equals(Material.STAINED_GLASS) && swCellType.getData2() == 14){
            inv.setItem(14, ItemBuilder.name(Material.STAINED_GLASS, (short) 14, 1, SendManager.getMessage("inventory.cellEdit.secBlock", player, SkyWars.getInstance())));
        } else {
            inv.setItem(14, new ItemStack(swCellType.getMaterial2(), 1, (short) swCellType.getData2()));
        }
        // The displayed item follows the same rule: white stained glass gets the placeholder name
        // that setShowItem looks for.
        if(swCellType.getDisplayedItem().getType().equals(Material.STAINED_GLASS) && swCellType.getDisplayedItem().getDurability() == 0){
            inv.setItem(4, ItemBuilder.name(swCellType.getDisplayedItem(), SendManager.getMessage("inventory.cellEdit.displayedItem", player, SkyWars.getInstance())));
        } else {
            inv.setItem(4, swCellType.getDisplayedItem());
        }
        inv.setItem(20, ItemBuilder.name(CustomHead.STONE_LEFT.getHead(), ChatColor.RED + "-10"));
        inv.setItem(21, ItemBuilder.name(CustomHead.WOOD_LEFT.getHead(), ChatColor.RED + "-1"));
        inv.setItem(23, ItemBuilder.name(CustomHead.WOOD_RIGHT.getHead(), ChatColor.RED + "+1"));
        inv.setItem(24, ItemBuilder.name(CustomHead.STONE_RIGHT.getHead(), ChatColor.RED + "+10"));
        inv.setItem(13, ItemBuilder.nameLore(Material.SIGN, (short) 0, 1, Collections.singletonList(SendManager.getMessage("inventory.generic.rename", player, SkyWars.getInstance())), ChatColor.GREEN + swCellType.getName()));
        // Slot 4 is skipped because it holds the displayed item, so slots 5–8 map to ids 4–7
        // through i - 1; e.g. slot 6 shows type id 5. The current type is green clay (data 5) and
        // every other type is red clay (data 14); close finds the choice by that data value.
        for(int i = 0; i < 9; i++){
            if(i == 4){
                continue;
            }
            EnumCellStructureType cell = EnumCellStructureType.getById(i > 4 ? i - 1 : i);
            inv.setItem(i, ItemBuilder.name(new ItemStack(Material.STAINED_CLAY, 1, (short) (swCellType.getStructureType().getId() == cell.getId() ? 5 : 14)), (swCellType.getStructureType().getId() == cell.getId() ? ChatColor.GREEN : ChatColor.RED) + cell.name()));
        }
        // The helper book appears only with the permission prefix plus ".helper"; its lore is the
        // message split at each "\n".
        if(player.hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".helper")){
            inv.setItem(18, ItemBuilder.nameLore(new ItemStack(Material.BOOK), Arrays.asList(SendManager.getMessage("helper.invEdit.cell", player, SkyWars.getInstance()).split("\\n")), SendManager.getMessage("helper.invEdit.itemName", player, SkyWars.getInstance())));
        }

        // In off-hand mode the current view is closed and the off-hand item is saved unless
        // savedItem already has one. The off hand then gets the structure map, and the editor
        // opens two ticks later from a scheduled task.
        if(CacheUtils.getCache(BooleanCache.class).isNewVersion()){
            player.closeInventory();
            if(!savedItem.containsKey(player)){
                savedItem.put(player, player.getInventory().getItemInOffHand());
            }
            player.getInventory().setItemInOffHand(swCellType.getStructureType().getMap());
            new BukkitRunnable() {
                @Override
                public void run() {
                    inv.openFirst();
                }
            }.runTaskLater(SkyWars.getInstance(), 2L);
        } else {
            // In main-hand mode the held item is saved the same way. The player is teleported in
            // place with pitch 13.2, so only the view angle changes, and the editor opens at once.
            if(!savedItem.containsKey(player)){
                savedItem.put(player, player.getInventory().getItemInHand());
            }
            ItemStack item = swCellType.getStructureType().getMap();
            Location loc = player.getLocation();
            loc.setPitch(13.2F);
            player.teleport(loc);
            player.getInventory().setItemInHand(item);
            inv.openFirst();
        }
    }

    @EventHandler
    public void cellEditorInv(MultiInventoryClickEvent e){
        if(!e.getMultiInventory().getId().equals("cellEditor")){
            return;
        }
        Inventory inv = e.getBukkitEvent().getInventory();
        Player p = e.getPlayer();
        if(inv == null){
            return;
        }
        switch (e.getMultiSlot()){
            case 4:
                setShowItem(e.getBukkitEvent(), p);
                break;
            case 12:
                setMainItem(e.getBukkitEvent(), p);
                break;
            case 13:
                // Closing first runs close, which saves the cell as it stands and returns the held
                // item. The sign reply then reopens the editor through editSign, which saves the
                // held item again.
                p.closeInventory();
                openRenameSign(p);
                break;
            case 14:
                setSecondaryItem(e.getBukkitEvent(), p);
                break;
            case 20:
                e.setCancelled(true);
                addPrice(inv, -10, p);
                break;
            case 21:
                e.setCancelled(true);
                addPrice(inv, -1, p);
                break;
            case 23:
                e.setCancelled(true);
                addPrice(inv, 1, p);
                break;
            case 24:
                e.setCancelled(true);
                addPrice(inv, 10, p);
                break;
            case 0:
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
            case 8:
                e.setCancelled(true);
                setType(e.getMultiInventory(), inv, e.getMultiSlot(), ManagerUtils.getManager(PlayerManager.class).getPlayer(p));
                break;
            default:
                e.setCancelled(true);
                break;
        }
    }

    @EventHandler
    public void close(MultiInventoryCloseEvent e){
        MultiInventory inv = e.getMultiInventory();
        if(!inv.getId().equals("cellEditor")){
            return;
        }
        Player player = e.getPlayer();
        if(ManagerUtils.getManager(PlayerManager.class).getPlayer(player).isInvEdit()){
            return;
        }
        CellTypeManager cellTypeManager = ManagerUtils.getManager(CellTypeManager.class);
        SwCellType swCellType = cellTypeManager.getEditCell(player);
        // Slots 12, 14 and 4 are read straight from the inventory, so a real item placed there or
        // the placeholder glass both end up in the cell; the data values come from item
        // durability.
        swCellType.setMaterial1(inv.getItem(12).getType());
        swCellType.setData1(inv.getItem(12).getDurability());
        swCellType.setMaterial2(inv.getItem(14).getType());
        swCellType.setData2(inv.getItem(14).getDurability());
        swCellType.setDisplayedItem(inv.getItem(4));
        // The name comes from the sign item's display name with colour codes stripped, which
        // removes the green prefix added in openCellEditor.
        swCellType.setName(ChatColor.stripColor(inv.getItem(13).getItemMeta().getDisplayName()));
        String messagePrice = SendManager.getMessage("inventory.cellEdit.price", player, SkyWars.getInstance());
        // Example: if the price message is "Price: " and slot 22 reads "Price: 15", the replace
        // leaves "15" and the price becomes 15. Integer.parseInt throws NumberFormatException if
        // any other text remains.
        swCellType.setPrice(Integer.parseInt(inv.getItem(22).getItemMeta().getDisplayName().replace(messagePrice, "")));
        EnumCellStructureType cellType = EnumCellStructureType.NORMAL;
        // The first slot with data 5 wins, using the same slot-to-id mapping as openCellEditor; if
        // no slot is green, the type stays NORMAL.
        for(int i = 0; i < 9; i++){
            if(i == 4){
                continue;
            }
            if(inv.getItem(i).getDurability() == 5){
                cellType = EnumCellStructureType.getById(i > 4 ? i - 1 : i);
                break;
            }
        }
        swCellType.setStructureType(cellType);
        cellTypeManager.addCell(swCellType);

        // In off-hand mode the restore runs two ticks later and checks savedItem inside the task;
        // in main-hand mode it happens at once.
        if(CacheUtils.getCache(BooleanCache.class).isNewVersion()){
            new BukkitRunnable() {
                @Override
                public void run() {
                    if(!savedItem.containsKey(player)){
                        return;
                    }
                    player.getInventory().setItemInOffHand(savedItem.get(player));
                    savedItem.remove(player);
                }
            }.runTaskLater(SkyWars.getInstance(), 2L);
        } else {
            if(!savedItem.containsKey(player)){
                return;
            }
            player.getInventory().setItemInHand(savedItem.get(player));
            savedItem.remove(player);
        }
    }

    /**
     * Marks the chosen slot green and every other type slot red, then shows the new type's map in
     * the hand and reopens the editor. The ids follow the same slot mapping, e.g. slot 3 gives id
     * 3 and slot 8 gives id 7.
     */
    private void setType(MultiInventory inv, Inventory itemsInv, int selected, SwPlayer swPlayer){
        Player player = swPlayer.getBukkitPlayer();
        SoundManager.playSound("editor.cells.editor.setType", player);
        EnumCellStructureType cellType = EnumCellStructureType.getById(selected > 4 ? selected - 1 : selected);
        itemsInv.setItem(selected, ItemBuilder.name(new ItemStack(Material.STAINED_CLAY, 1, (short) 5), ChatColor.GREEN + cellType.name()));
        for(int i = 0; i < 9; i++){
            if(i == 4){
                continue;
            }
            if(i == selected){
                continue;
            }
            EnumCellStructureType cell = EnumCellStructureType.getById(i > 4 ? i - 1 : i);
            itemsInv.setItem(i, ItemBuilder.name(new ItemStack(Material.STAINED_CLAY, 1, (short) 14), ChatColor.RED + cell.name()));
        }
        if(CacheUtils.getCache(BooleanCache.class).isNewVersion()){
            // invEdit is true only while closeInventory runs, so close returns early: the cell is
            // not saved and the held item is not returned. savedItem keeps the item stored by
            // openCellEditor.
            swPlayer.setInvEdit(true);
            player.closeInventory();
            swPlayer.setInvEdit(false);
            player.getInventory().setItemInOffHand(cellType.getMap());
            new BukkitRunnable() {
                @Override
                public void run() {
                    if(inv instanceof PlayerMultiInventory){
                        ((PlayerMultiInventory)inv).openFirst();
                    }
                }
            }.runTaskLater(SkyWars.getInstance(), 2L);
        } else {
            if(!savedItem.containsKey(player)){
                savedItem.put(player, player.getInventory().getItemInHand());
            }
            player.getInventory().setItemInHand(cellType.getMap());
            Location loc = player.getLocation();
            loc.setPitch(13.2F);
            player.teleport(loc);
            // In this branch the editor is reopened at once, with no delay. Opening it closes the
            // current view, so it goes through openFirst like a page switch: the close handler
            // neither saves the cell nor gives back the held item mid-edit.
            if(inv instanceof PlayerMultiInventory){
                ((PlayerMultiInventory)inv).openFirst();
            }
        }
    }

    /**
     * Reads the number after the price message in slot 22, adds the step and clamps the result at
     * zero. From 5, a step of -10 gives -5, which is stored as 0; a step of +10 gives 15. The item
     * is rebuilt as green clay showing the message plus the number.
     */
    private void addPrice(Inventory inv, int price, Player player) {
        SoundManager.playSound("editor.cells.editor.addPrice", player);
        String messagePrice = SendManager.getMessage("inventory.cellEdit.price", player, SkyWars.getInstance());
        int newPrice = Integer.parseInt(inv.getItem(22).getItemMeta().getDisplayName().replace(messagePrice, "")) + price;
        if(newPrice < 0){
            newPrice = 0;
        }
        inv.setItem(22, ItemBuilder.name(Material.STAINED_CLAY, (short) 5, 1 ,messagePrice + newPrice));
    }

    /**
     * Controls slot 12. With an item on the cursor, materials without an EnumCellItem entry are
     * refused. On the placeholder, the slot is emptied so the click drops the cursor item into it;
     * on a real block, the click goes ahead as Bukkit handles it. With an empty cursor, the
     * placeholder cannot be picked up.
     */
    private void setMainItem(final InventoryClickEvent e, Player p){
        final String itemName = SendManager.getMessage("inventory.cellEdit.block", p, SkyWars.getInstance());
        if(e.getCursor() != null && !e.getCursor().getType().equals(Material.AIR)) {
            if(EnumCellItem.getByMaterial(e.getCursor().getType()) == null){
                e.setCancelled(true);
                return;
            }
            if(equalsName(e.getCurrentItem(), itemName)) {
                e.setCurrentItem(new ItemStack(Material.AIR));
            } else {
                return;
            }
        } else {
            if(equalsName(e.getCurrentItem(), itemName)){
                e.setCancelled(true);
            } else {
                // The player took the real block out. The placeholder is put back one tick later,
                // after Bukkit has applied the click, unless the slot holds an item again (half a
                // stack left, or a hotbar item swapped in).
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        if(e.getClickedInventory().getItem(12) == null)
                            e.getClickedInventory().setItem(12, ItemBuilder.name(Material.STAINED_GLASS, (short) 0, 1, itemName));
                    }
                }.runTaskLater(SkyWars.getInstance(), 1L);
            }
            return;
        }
    }

    /**
     * Same rules as setMainItem, for slot 14; the red glass placeholder (data 14) is put back a
     * tick after the real block is taken out.
     */
    private void setSecondaryItem(final InventoryClickEvent e, Player p){
        final String itemName = SendManager.getMessage("inventory.cellEdit.secBlock", p, SkyWars.getInstance());
        if(e.getCursor() != null && !e.getCursor().getType().equals(Material.AIR)) {
            if(EnumCellItem.getByMaterial(e.getCursor().getType()) == null){
                e.setCancelled(true);
                return;
            }
            if(equalsName(e.getCurrentItem(), itemName)) {
                e.setCurrentItem(new ItemStack(Material.AIR));
            } else {
                return;
            }
        } else {
            if(equalsName(e.getCurrentItem(), itemName)){
                e.setCancelled(true);
            } else {
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        if(e.getClickedInventory().getItem(14) == null)
                            e.getClickedInventory().setItem(14, ItemBuilder.name(Material.STAINED_GLASS, (short) 14, 1, itemName));
                    }
                }.runTaskLater(SkyWars.getInstance(), 1L);
            }
            return;
        }
    }

    /**
     * Same flow for slot 4 but without the material check, so any item may become the displayed
     * item; the placeholder is white glass (data 0).
     */
    private void setShowItem(final InventoryClickEvent e, Player p){
        final String itemName = SendManager.getMessage("inventory.cellEdit.displayedItem", p, SkyWars.getInstance());
        if(e.getCursor() != null && !e.getCursor().getType().equals(Material.AIR)) {
            if(equalsName(e.getCurrentItem(), itemName)) {
                e.setCurrentItem(new ItemStack(Material.AIR));
            } else {
                return;
            }
        } else {
            if(equalsName(e.getCurrentItem(), itemName)){
                e.setCancelled(true);
            } else {
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        if(e.getClickedInventory().getItem(4) == null)
                            e.getClickedInventory().setItem(4, ItemBuilder.name(Material.STAINED_GLASS, (short) 0, 1, itemName));
                    }
                }.runTaskLater(SkyWars.getInstance(), 1L);
            }
            return;
        }
    }

    /**
     * True only if the item has meta with a display name equal to name, so a difference in colour
     * or text fails the match. The item must not be null, since hasItemMeta is called on it
     * directly.
     */
    private boolean equalsName(ItemStack itemStack, String name){
        return itemStack.hasItemMeta() && itemStack.getItemMeta().hasDisplayName() && itemStack.getItemMeta().getDisplayName().equals(name);
    }

}

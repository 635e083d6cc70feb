/*
 * Splits one logical inventory into pages of equal size, each a separate Bukkit inventory. Callers
 * can address items by a flat index or by page and slot. When there is more than one page, or a
 * hot bar is requested, each page gets one extra row holding first, previous, next and last heads.
 * Opening a page marks the player in MultiInventoryListener's shared change set, so the close
 * caused by switching pages is ignored, and then records the player's current page there. openNext
 * and openPrevious read that record to step through pages.
 */
package es.zalmetro.skywars.resources.multiinventory;

import es.zalmetro.languages.Languages;
import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.resources.CustomHead;
import es.zalmetro.skywars.resources.ItemBuilder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class GlobalMultiInventory implements MultiInventory {

    private String name;
    private String id;
    private InventoryRows rows;
    /**
     * Maps page index to page; keys run from 0 to the page count minus one and are filled once in
     * the constructor.
     */
    private Map<Integer, Inventory> inventories;
    /**
     * Whether the navigation row was asked for even with a single page.
     */
    private boolean hotBar;

    /**
     * Used only as the plugin argument when looking up navigation labels.
     */
    private JavaPlugin plugin = SkyWars.getInstance();

    public GlobalMultiInventory(String name, InventoryRows rows, int invAmount, String id) {
        this(name, rows, invAmount, id, false);
    }

    public GlobalMultiInventory(String name, InventoryRows rows, int invAmount, String id, boolean hotBar) {
        if (invAmount < 1) throw new IllegalArgumentException("invAmount can't be less than 0!");
        this.name = name;
        this.id = id;
        this.rows = rows;
        inventories = new HashMap<>();
        this.hotBar = hotBar;
        // Every page is built with the total page count so createInv knows whether to add
        // navigation heads.
        for (int i = 0; i < invAmount; i++) inventories.put(i, createInv(invAmount, hotBar));
    }

    public GlobalMultiInventory(String name, int slots, InventoryRows rows, String id) {
        this(name, slots, rows, id, false);
    }

    public GlobalMultiInventory(String name, int slots, InventoryRows rows, String id, boolean hotBar) {
        if (slots < 1) throw new IllegalArgumentException("slots can't be less than 0!");
        this.name = name;
        this.rows = rows;
        this.id = id;
        this.hotBar = hotBar;
        inventories = new HashMap<>();
        // Page count is the requested slot total divided by content slots per page, rounded up;
        // for example 60 slots with THREE rows (27 per page) gives ceil(2.22) = 3 pages.
        final int invAmount = (int) Math.ceil((double) slots/rows.getSlots());
        for (int i = 0; i < invAmount; i++) inventories.put(i, createInv(invAmount, hotBar));
    }

    @Override
    public void setItem(int i, ItemStack itemStack) {
        // Converts a flat index to a page and a slot: with THREE rows, index 60 gives page 2 and
        // slot 60 - 54 = 6.
        int invIndex = Math.floorDiv(i, rows.getSlots());
        int slot = i-(invIndex*rows.getSlots());
        setItem(invIndex, slot, itemStack);
    }

    @Override
    public void setItem(int invIndex, int i, ItemStack itemStack) {
        // Indexes outside existing pages or inside the navigation row are ignored, so the
        // navigation heads cannot be overwritten through this method.
        if (!inventories.containsKey(invIndex) || i >= rows.getSlots()) return;
        inventories.get(invIndex).setItem(i, itemStack);
    }

    @Override
    public Set<ItemStack> getContents() {
        // Only content slots are scanned, so navigation heads are left out; null and AIR entries
        // are skipped, and because a set is used, stacks that compare equal are kept once.
        Set<ItemStack> contents = new HashSet<>();
        for (Inventory inv : inventories.values()) for (int i = 0; i < rows.getSlots(); i++) {
            ItemStack itemStack = inv.getItem(i);
            if (itemStack != null && !itemStack.getType().equals(Material.AIR)) contents.add(itemStack);
        }
        return contents;
    }

    @Override
    public Map<Integer, ItemStack> getContentsMap() {
        // Keys are flat indices from 0 to size() - 1; empty slots are left out, while AIR stacks
        // are not filtered here as they are in getContents.
        Map<Integer, ItemStack> contents = new HashMap<>();
        for (int i = 0; i < size(); i++) {
            ItemStack itemStack = getItem(i);
            if (itemStack != null) contents.put(i, itemStack);
        }
        return contents;
    }

    @Override
    public Map<Integer, Inventory> getInventories() {
        // Copies the map, so callers cannot add or remove pages, though the Inventory objects
        // themselves are shared.
        return new HashMap<>(inventories);
    }

    @Override
    public Inventory getInventory(int i) {
        return inventories.get(i);
    }

    public void open(int inv, Player player) {
        if (!inventories.containsKey(inv)) return;
        // Marks the player so the close event fired when their current window is replaced does not
        // end tracking.
        MultiInventoryListener.change.add(player);
        player.openInventory(inventories.get(inv));
        // Recorded after opening so the entry names the page now shown; openNext and openPrevious
        // read it.
        MultiInventoryListener.players.put(player, new MultiInvEntry(this, inv));
        // Clears the mark in case no close event consumed it, for instance when no window was
        // open.
        MultiInventoryListener.change.remove(player);
    }

    public void openFirst(Player player) {
        open(0, player);
    }

    public void openLast(Player player) {
        // With a single page this opens page 0 as well.
        open(inventories.size()-1, player);
    }

    public void openNext(Player player) {
        // Does nothing unless the player's tracked entry belongs to this instance; asking for the
        // next page while on the last one is also a no-op.
        if (!MultiInventoryListener.players.containsKey(player) || !MultiInventoryListener.players.get(player).getMultiInventory().equals(this)) return;
        int index = MultiInventoryListener.players.get(player).getInventory();
        if ((index+1) >= inventories.size()) return;
        open(index+1, player);
    }

    public void openPrevious(Player player) {
        if (!MultiInventoryListener.players.containsKey(player) || !MultiInventoryListener.players.get(player).getMultiInventory().equals(this)) return;
        int index = MultiInventoryListener.players.get(player).getInventory();
        if ((index-1) < 0) return;
        open(index-1, player);
    }

    private Inventory createInv(int invAmount, boolean withHotBar) {
        // Pages with navigation use the real size, which adds one row; for ONE that is 18 slots
        // with heads at 11, 12, 14 and 15, leaving slot 13 between them empty.
        Inventory inventory = Bukkit.createInventory(null, (invAmount > 1 || withHotBar) ? rows.getRealSlots() : rows.getSlots(), name);
        if (invAmount > 1) {
            // Labels come from the default language rather than each viewer's, and are fixed when
            // the page is built.
            inventory.setItem(rows.getSlots()+2, ItemBuilder.name(CustomHead.STONE_LEFT.getHead(), SendManager.getMessage("inventory.generic.first", Languages.getDefaultLanguage(), plugin)));
            inventory.setItem(rows.getSlots()+3, ItemBuilder.name(CustomHead.WOOD_LEFT.getHead(), SendManager.getMessage("inventory.generic.previous", Languages.getDefaultLanguage(), plugin)));
            inventory.setItem(rows.getSlots()+5, ItemBuilder.name(CustomHead.WOOD_RIGHT.getHead(), SendManager.getMessage("inventory.generic.next", Languages.getDefaultLanguage(), plugin)));
            inventory.setItem(rows.getSlots()+6, ItemBuilder.name(CustomHead.STONE_RIGHT.getHead(), SendManager.getMessage("inventory.generic.last", Languages.getDefaultLanguage(), plugin)));
        }
        return inventory;
    }

    @Override
    public InventoryRows getRows() {
        return rows;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public boolean hasHotBar() {
        // True whenever there are several pages, since those always get the navigation row.
        return inventories.size() > 1 || hotBar;
    }

    @Override
    public int size() {
        // Counts content slots only; navigation rows are not part of the flat index range.
        return inventories.size()*rows.getSlots();
    }

    public ItemStack getItem(int slot) {
        // A single page passes the slot straight through without splitting it by page.
        if (inventories.size() == 1) return inventories.get(0).getItem(slot);
        // For TWO rows (18 per page) with three pages, slot 40 maps to page 2, slot 4; slot 60
        // maps to page 3, which does not exist, so null is returned.
        int i = (int) Math.floor((double) slot/rows.getSlots());
        if (inventories.size() <= i) return null;
        return inventories.get(i).getItem(slot%rows.getSlots());
    }

}

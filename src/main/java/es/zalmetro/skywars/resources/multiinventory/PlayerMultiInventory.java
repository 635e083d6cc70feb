/*
 * Splits a run of item slots over one or more Bukkit inventory pages for one player, keyed 0 to
 * n-1 in a map. A global slot number becomes a page index plus a slot within that page, with
 * rows.getSlots() as the page size. When there is more than one page, each page also gets four
 * navigation heads placed past its content slots. Opening a page writes to the static
 * MultiInventoryListener state, which records the multi-inventory and page the player is viewing,
 * and openNext and openPrevious read that record to move one page.
 */
package es.zalmetro.skywars.resources.multiinventory;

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

public class PlayerMultiInventory implements MultiInventory {

    private String name;
    private String id;
    private InventoryRows rows;
    /**
     * Pages are keyed 0 to n-1 with no gaps, because openLast, openNext and size() assume the keys
     * match the map size.
     */
    private Map<Integer, Inventory> inventories;
    private Player player;
    private boolean hotBar;
    private JavaPlugin plugin = SkyWars.getInstance();

    public PlayerMultiInventory(String name, InventoryRows rows, int invAmount, Player player, String id) {
        this(name, rows, invAmount, player, id, false);
    }

    /**
     * Builds exactly invAmount pages, and passes the page count to each so that createInv adds
     * navigation heads only when there is more than one page.
     */
    public PlayerMultiInventory(String name, InventoryRows rows, int invAmount, Player player, String id, boolean hotBar) {
        if (invAmount < 1) {
            throw new IllegalArgumentException("invAmount can't be less than 0!");
        }
        this.player = player;
        this.name = name;
        this.id = id;
        this.rows = rows;
        inventories = new HashMap<>();
        this.hotBar = hotBar;
        for (int i = 0; i < invAmount; i++) {
            inventories.put(i, createInv(invAmount, hotBar));
        }
    }

    public PlayerMultiInventory(String name, int slots, InventoryRows rows, Player player, String id){
        this(name, slots, rows, player, id, false);
    }

    /**
     * Gets the page count from a total slot count by rounding up: with a page size of 27, 60 slots
     * give ceil(60/27) = 3 pages, the last one only partly used.
     */
    public PlayerMultiInventory(String name, int slots, InventoryRows rows, Player player, String id, boolean hotBar) {
        if (slots < 1) {
            throw new IllegalArgumentException("slots can't be less than 0!");
        }
        this.player = player;
        this.name = name;
        this.rows = rows;
        this.id = id;
        this.hotBar = hotBar;
        inventories = new HashMap<>();
        int invs = (int) Math.ceil((double) slots / rows.getSlots());
        for (int i = 0; i < invs; i++) {
            inventories.put(i, createInv(invs, hotBar));
        }
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // floorDiv picks the page and the remainder picks the slot in it, so slot 60 with a page
        // size of 27 goes to page 2, slot 6; a negative slot gives a negative page, which the
        // overload below ignores.
        int invIndex = Math.floorDiv(slot, rows.getSlots());
        setItem(invIndex, slot - invIndex * rows.getSlots(), stack);
    }

    @Override
    public void setItem(int invIndex, int slot, ItemStack stack) {
        // Unknown pages and slots at or past the page size are ignored without notice, which also
        // keeps callers off the navigation heads.
        if(!inventories.containsKey(invIndex))return;
        if(slot>=rows.getSlots())return;
        inventories.get(invIndex).setItem(slot, stack);
    }

    @Override
    public Set<ItemStack> getContents() {
        // Uses a set, so equal stacks in different slots end up as one entry; empty and air slots
        // are left out.
        Set<ItemStack> items = new HashSet<>();
        for (Inventory inv : inventories.values()) {
            for (int slot = 0; slot < rows.getSlots(); slot++) {
                ItemStack item = inv.getItem(slot);
                if (item == null||item.getType().equals(Material.AIR))continue;
                items.add(item);
            }
        }
        return items;
    }

    @Override
    public Map<Integer, ItemStack> getContentsMap() {
        Map<Integer, ItemStack> items = new HashMap<>();
        // Walks every global slot through getItem, so the keys are global slot numbers; only null
        // slots are left out.
        for(int slot = 0; slot<size(); slot++){
            ItemStack stack = getItem(slot);
            if(stack != null)items.put(slot, stack);
        }
        return items;
    }

    @Override
    public Map<Integer, Inventory> getInventories() {
        // Copies only the map; the Inventory values are the live pages.
        return new HashMap<>(inventories);
    }

    @Override
    public Inventory getInventory(int i) {
        return inventories.get(i);
    }

    public void open(int i) {
        if (!inventories.containsKey(i)) return;
        // The player is in MultiInventoryListener.change only while openInventory runs, and the
        // page record is written after the new page is open.
        MultiInventoryListener.change.add(player);
        player.openInventory(inventories.get(i));
        MultiInventoryListener.players.put(player, new MultiInvEntry(this, i));
        MultiInventoryListener.change.remove(player);
    }

    public void openFirst() {
        open(0);
    }

    public void openLast() {
        open(inventories.size() - 1);
    }

    public void openNext() {
        // Moves only if the listener's record shows this multi-inventory open for the player;
        // otherwise does nothing.
        if (!MultiInventoryListener.players.containsKey(player) || !MultiInventoryListener.players.get(player).getMultiInventory().equals(this)) {
            return;
        }
        int nextKey = MultiInventoryListener.players.get(player).getInventory() + 1;
        // Stops at the last page instead of wrapping.
        if (nextKey >= inventories.size()) return;
        open(nextKey);

    }

    public void openPrevious() {
        if (!MultiInventoryListener.players.containsKey(player) || !MultiInventoryListener.players.get(player).getMultiInventory().equals(this)) {
            return;
        }
        int previousKey = MultiInventoryListener.players.get(player).getInventory() - 1;
        // Stops at page 0 instead of wrapping.
        if (previousKey < 0) return;
        open(previousKey);

    }

    private Inventory createInv(int invs, boolean hot) {
        // A single page without a hot bar is sized to the content slots only; every other case
        // uses rows.getRealSlots(), the size the navigation slots below are placed in.
        Inventory inventory = Bukkit.createInventory(null, invs <= 1&&!hot ? rows.getSlots() : rows.getRealSlots(), name);
        if (invs > 1) {
            // Navigation heads sit at content size + 2, + 3, + 5 and + 6, past every slot setItem
            // accepts, so page contents never overwrite them; their names are looked up for the
            // player's language.
            inventory.setItem(rows.getSlots() + 2, ItemBuilder.name(CustomHead.STONE_LEFT.getHead(), SendManager.getMessage("inventory.generic.first", player, plugin)));
            inventory.setItem(rows.getSlots() + 3, ItemBuilder.name(CustomHead.WOOD_LEFT.getHead(), SendManager.getMessage("inventory.generic.previous", player, plugin)));
            inventory.setItem(rows.getSlots() + 5, ItemBuilder.name(CustomHead.WOOD_RIGHT.getHead(), SendManager.getMessage("inventory.generic.next", player, plugin)));
            inventory.setItem(rows.getSlots() + 6, ItemBuilder.name(CustomHead.STONE_RIGHT.getHead(), SendManager.getMessage("inventory.generic.last", player, plugin)));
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
        // True when navigation heads exist (more than one page) or a hot bar was requested, the
        // same rule createInv uses for sizing.
        return inventories.size()>1||hotBar;
    }

    @Override
    public ItemStack getItem(int slot) {
        // With one page the slot is passed through unchanged, with no page mapping.
        if(inventories.size() == 1){
            return inventories.get(0).getItem(slot);
        }
        int invIndex = Math.floorDiv(slot, rows.getSlots());
        // A slot past the last page gives null rather than an error.
        if(invIndex >= inventories.size())return null;
        return inventories.get(invIndex).getItem(slot%rows.getSlots());
    }

    @Override
    public int size() {
        // Counts content slots only, not the navigation slots.
        return inventories.size()*rows.getSlots();
    }

}

/*
 * Contract shared by paged inventories: items addressed by flat index or by page and slot, plus
 * access to the pages, the row size and identity.
 */
package es.zalmetro.skywars.resources.multiinventory;

import java.util.Map;
import java.util.Set;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public interface MultiInventory {

    /**
     * The first form takes a flat index across all pages; the second takes a page index and a slot
     * inside that page.
     */
    void setItem(int i, ItemStack itemStack);
    void setItem(int invIndex, int i, ItemStack itemStack);

    Set<ItemStack> getContents();

    Map<Integer, ItemStack> getContentsMap();

    Map<Integer, Inventory> getInventories();
    Inventory getInventory(int i);
    InventoryRows getRows();
    String getName();

    String getId();
    boolean hasHotBar();
    ItemStack getItem(int slot);
    int size();

}

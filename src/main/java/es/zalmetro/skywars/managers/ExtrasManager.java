/*
 * Keeps a three-row editable inventory, stored in the data file under inventory.extras, in which
 * marker items named {CELLS} and {ARROWS} fix the slots of the cells and arrows entries. load
 * registers an editor with InventoryManager, so FileManager and InventoryManager must be loaded
 * first. Closing that editor saves the edited inventory and recomputes the marker slots.
 * openInventory shows each player a copy with localized names on the markers.
 */
package es.zalmetro.skywars.managers;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.objects.MultiInventoryEditor;
import es.zalmetro.skywars.resources.ConfigAccessor;
import es.zalmetro.skywars.resources.ItemBuilder;
import es.zalmetro.skywars.resources.multiinventory.GlobalMultiInventory;
import es.zalmetro.skywars.resources.multiinventory.InventoryRows;
import es.zalmetro.skywars.resources.multiinventory.PlayerMultiInventory;
import es.zalmetro.skywars.utils.InventoryUtils;
import es.zalmetro.skywars.utils.ManagerUtils;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ExtrasManager implements Manager{
    
    private GlobalMultiInventory extrasInventory;
    /**
     * Slot of each marker, or -1 when the marker is not in the inventory.
     */
    private int cellsSlot,arrowsSlot;

    @Override
    public void load() {
        loadInventory();
        ManagerUtils.getManager(InventoryManager.class).addEditor(new MultiInventoryEditor("Extras",extrasInventory) {
            @Override
            public void onClose() {
                extrasInventory = getMultiInventory();
                ConfigAccessor data = ManagerUtils.getManager(FileManager.class).getData();
				InventoryUtils.saveMultiInventory(extrasInventory,data,"inventory.extras");
                checkItems();
            }
        });
    }
    
    private void loadInventory(){
        ConfigAccessor data = ManagerUtils.getManager(FileManager.class).getData();
        // On first run a default with glass at slot 11 and an arrow at slot 15 is saved. The
        // inventory is then always read back from the file, so both paths yield the same loaded
        // form.
        if (!data.getConfig().contains("inventory.extras")){
            extrasInventory = new GlobalMultiInventory("Editor",InventoryRows.THREE,1,"Editor");
			extrasInventory.setItem(11, ItemBuilder.name(new ItemStack(Material.GLASS), "{CELLS}"));
			extrasInventory.setItem(15, ItemBuilder.name(new ItemStack(Material.ARROW), "{ARROWS}"));
            InventoryUtils.saveMultiInventory(extrasInventory,data,"inventory.extras");
        }
        extrasInventory = (GlobalMultiInventory) InventoryUtils.loadMultiInventory(data,"inventory.extras","Editor",false,null,"Editor");
        checkItems();
    }
    
    private void checkItems(){
        // The slots are reset first so that a marker removed in the editor stops being reported.
        // Names are compared upper-cased, so {cells} also matches, and if a marker appears twice
        // the slot seen last wins.
        cellsSlot = -1;
        arrowsSlot = -1;
        for (Map.Entry<Integer, ItemStack> e : extrasInventory.getContentsMap().entrySet()){
            if (e.getValue().hasItemMeta() && e.getValue().getItemMeta().hasDisplayName()){
                switch (e.getValue().getItemMeta().getDisplayName().toUpperCase()){
                case "{CELLS}":
                    cellsSlot = e.getKey();
                    break;
                case "{ARROWS}":
                    arrowsSlot = e.getKey();
                    break;
                }
            }
        }
    }
    
    public int getArrowsSlot() {
        return arrowsSlot;
    }
    
    public int getCellsSlot() {
        return cellsSlot;
    }
    
    public void openInventory(Player p){
        PlayerMultiInventory inv = new PlayerMultiInventory(SendManager.getMessage("inventory.extras.mainTitle", p, SkyWars.getInstance()), this.extrasInventory.getRows(), this.extrasInventory.getInventories().size(), p, "extras");
        // All items are copied first, and the marker slots are then overwritten with per-player
        // names; a slot of -1 is skipped.
        this.extrasInventory.getContentsMap().entrySet().forEach(entry -> inv.setItem(entry.getKey(), entry.getValue()));
        if (cellsSlot != -1) inv.setItem(cellsSlot, ItemBuilder.name(extrasInventory.getItem(cellsSlot), SendManager.getMessage("inventory.extras.cells", p, SkyWars.getInstance())));
        if (arrowsSlot != -1) inv.setItem(arrowsSlot, ItemBuilder.name(extrasInventory.getItem(arrowsSlot), SendManager.getMessage("inventory.extras.arrows", p, SkyWars.getInstance())));
        inv.openFirst();
    }
    
}

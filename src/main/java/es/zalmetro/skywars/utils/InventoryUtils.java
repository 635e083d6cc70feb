/*
 * Stores inventories in a config as string lists and rebuilds them. Each non-empty slot becomes
 * "index;serialized item", and metadata lines such as "size;N" follow. Loaders read the metadata
 * first to size the inventory, then restore only lines whose first field is an integer below that
 * size. Metadata lines start with a word, so they never pass that filter. The multi-page form adds
 * a page count and a rows name, and indexes slots across all pages.
 */
package es.zalmetro.skywars.utils;

import es.zalmetro.skywars.resources.ConfigAccessor;
import es.zalmetro.skywars.resources.multiinventory.GlobalMultiInventory;
import es.zalmetro.skywars.resources.multiinventory.InventoryRows;
import es.zalmetro.skywars.resources.multiinventory.MultiInventory;
import es.zalmetro.skywars.resources.multiinventory.PlayerMultiInventory;
import es.zalmetro.skywars.serializers.Serializer;
import es.zalmetro.skywars.serializers.Serializers;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryUtils {

    /**
     * Empty (null) slots are skipped, so "0;...", "5;..." and "size;27" would be stored for a
     * 27-slot inventory holding items in slots 0 and 5.
     */
    public static void saveInventory(Inventory inventory, ConfigAccessor accessor, String path) {
        List<String> serializable = new ArrayList<>();
        Serializer<ItemStack> ser = Serializers.getSerializer(ItemStack.class);
        for (int i = 0; i < inventory.getSize(); i++) {
            ItemStack itemStack = inventory.getItem(i);
            if (itemStack != null) {
                serializable.add(i + ";" + ser.serialize(itemStack));
            }
        }
        serializable.add("size;" + inventory.getSize());
        // Overwrites whatever list was at path and writes the config file straight away.
        accessor.getConfig().set(path, serializable);
        accessor.saveConfig();
    }

    public static Inventory loadInventory(ConfigAccessor accessor, String path, String title) {
        return loadInventory(accessor.getConfig().getStringList(path), title);
    }

    /**
     * Without a "size;" line the inventory has 54 slots. A size value that is not a number throws
     * NumberFormatException.
     */
    public static Inventory loadInventory(List<String> lines, String title) {
        int size = 54;
        Optional<String> optional = lines.stream().filter(s -> s.startsWith("size;")).findAny();
        if (optional.isPresent()) {
            size = Integer.valueOf(optional.get().replace("size;", ""));
        }
        Inventory inventory = Bukkit.createInventory(null, size, title);
        Serializer<ItemStack> ser = Serializers.getSerializer(ItemStack.class);
        int finalSize = size;
        // For size 27, the line "30;..." is dropped and "size;27" is excluded, leaving only slots
        // 0 to 26. The item is rebuilt from the second ';'-separated field.
        lines.stream().filter(s -> NumericUtils.isInteger(s.split(";")[0]) && Integer.valueOf(s.split(";")[0]) < finalSize).forEach(s -> {
            String[] args = s.split(";");
            inventory.setItem(Integer.valueOf(args[0]), ser.deserialize(args[1]));
        });
        return inventory;
    }

    /**
     * Indices run over the whole multi-inventory. "size;" stores slots per page and "inventories;"
     * the page count, which are the two values the loader reads back.
     */
    public static void saveMultiInventory(MultiInventory inventory, ConfigAccessor accessor, String path) {
        List<String> serializable = new ArrayList<>();
        Serializer<ItemStack> ser = Serializers.getSerializer(ItemStack.class);
        for (int i = 0; i < inventory.size(); i++) {
            ItemStack itemStack = inventory.getItem(i);
            if (itemStack != null) {
                serializable.add(i + ";" + ser.serialize(itemStack));
            }
        }
        serializable.add("size;" + inventory.getRows().getSlots());
        serializable.add("inventories;" + inventory.getInventories().size());
        serializable.add("rows;" + inventory.getRows().name());
        accessor.getConfig().set(path, serializable);
        accessor.saveConfig();
    }

    public static MultiInventory loadMultiInventory(ConfigAccessor accessor, String path, String key, boolean player,
                                                    Player p, String title) {
        return loadMultiInventory(accessor.getConfig().getStringList(path), key, player, p, title);
    }

    public static MultiInventory loadMultiInventory(ConfigAccessor accessor, String path, String key, boolean player,
                                                    Player p, String title, int defSlots, int defAmount) {
        return loadMultiInventory(accessor.getConfig().getStringList(path), key, player, p, title, defSlots, defAmount);
    }

    public static MultiInventory loadMultiInventory(List<String> lines, String key, boolean player, Player p, String title) {
        return loadMultiInventory(lines, key, player, p, title, 54, 1);
    }

    /**
     * Falls back to defSlots per page and defAmount pages when the metadata lines are missing.
     * player picks a PlayerMultiInventory tied to p, and otherwise a GlobalMultiInventory.
     */
    public static MultiInventory loadMultiInventory(List<String> lines, String key, boolean player, Player p, String title,
                                                    int defSlots, int defAmount) {
        int slots = defSlots;
        int size = defAmount;
        Optional<String> optional = lines.stream().filter(s -> s.startsWith("size;")).findAny();
        if (optional.isPresent()) {
            slots = Integer.valueOf(optional.get().replace("size;", ""));
        }
        optional = lines.stream().filter(s -> s.startsWith("inventories;")).findAny();
        if (optional.isPresent()) {
            size = Integer.valueOf(optional.get().replace("inventories;", ""));
        }
        // The row layout comes from the slot count through InventoryRows.getBySlots. The stored
        // "rows;" line is not consulted.
        MultiInventory inventory = player ? new PlayerMultiInventory(key, InventoryRows.getBySlots(slots), size, p, title)
                : new GlobalMultiInventory(key, InventoryRows.getBySlots(slots), size, title);
        Serializer<ItemStack> ser = Serializers.getSerializer(ItemStack.class);
        // The upper bound is slots times pages: 54 slots on 3 pages keeps indices 0 to 161.
        int finalSlots = slots * size;
        // Indices across all pages are restored, as saveMultiInventory writes them.
        lines.stream().filter(s -> NumericUtils.isInteger(s.split(";")[0]) && Integer.valueOf(s.split(";")[0]) < finalSlots).forEach(s -> {
            String[] args = s.split(";");
            inventory.setItem(Integer.valueOf(args[0]), ser.deserialize(args[1]));
        });
        return inventory;
    }
}

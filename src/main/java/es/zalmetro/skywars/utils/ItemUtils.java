/*
 * Helpers for item handling: taking a given number of one material out of a player's inventory,
 * collecting dropped item entities near a location by scanning the surrounding chunks, and
 * choosing the icon a player without permission sees. The icon method reads its mode and its
 * placeholder item from ItemCache on each call. The methods share no state between calls.
 */
package es.zalmetro.skywars.utils;

import es.zalmetro.skywars.cache.ItemCache;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemUtils {

    /**
     * Takes cantidad items of mat one at a time, scanning slots upward from slot 0 until cantidad
     * reaches zero or the slots run out; zero or less removes nothing.
     */
    public static void removeItems(Player pl, Material mat, int cantidad) {
        Inventory inv = pl.getInventory();
        int x = 0;
        // x is advanced before the stack is examined, so the slot just read is x - 1, which is the
        // index the AIR write below uses.
        while(cantidad > 0 && x < inv.getSize()){
            ItemStack is = inv.getItem(x);
            x++;
            if(is != null && is.getType().equals(mat)){
                boolean removing = true;
                while(cantidad > 0 && removing){
                    cantidad--;
                    int all = is.getAmount();
                    // A stack of one is cleared by turning it to AIR and writing it back to its
                    // slot, which ends the inner loop so the outer loop moves on to the next slot;
                    // larger stacks just lose one unit per pass, each pass also counting one off
                    // cantidad.
                    if(all <= 1){
                        is.setType(Material.AIR);
                        inv.setItem(x - 1, is);
                        removing = false;
                        pl.updateInventory();
                    }
                    else is.setAmount(is.getAmount() - 1);
                }
            }
        }
        pl.updateInventory();
    }

    public static Set<Item> getNearbyItems(Location loc, double radius) {
        // Number of chunks to scan in each direction around the location
        int chunkamount = (int) radius < 16 ? 1 : (int) Math.ceil(radius / 16);
        Set<Item> entity = new HashSet<>();
        // Scans a (2n+1) by (2n+1) square of chunks centred on loc's chunk, then keeps entities by
        // true distance. The count is rounded up, so radius 40 gives n = 3 (a 7x7 grid), and radius below 16
        // gives n = 1 (a 3x3 grid).
        for (int chunkX = 0 - chunkamount; chunkX <= chunkamount; chunkX++) {
            for (int chunkZ = 0 - chunkamount; chunkZ <= chunkamount; chunkZ++) {
                int x1 = (int)loc.getX();
                int y1 = (int)loc.getY();
                int z1 = (int)loc.getZ();
                for (Entity e : new Location(loc.getWorld(), x1 + (chunkX * 16), y1, z1 + (chunkZ * 16)).getChunk().getEntities())
                    if (e.getLocation().distance(loc) <= radius && e instanceof Item)
                        entity.add((Item) e);
            }
        }
        return entity;
    }

    /**
     * Same chunk scan and distance test as the overload above, but an entity is kept only when its
     * item stack's material equals filter.
     */
    public static Set<Item> getNearbyItems(Location loc, double radius, Material filter) {
        int chunkamount = (int) radius < 16 ? 1 : (int) Math.ceil(radius / 16);
        Set<Item> entity = new HashSet<>();
        for (int chunkX = 0 - chunkamount; chunkX <= chunkamount; chunkX++) {
            for (int chunkZ = 0 - chunkamount; chunkZ <= chunkamount; chunkZ++) {
                int x1 = (int)loc.getX();
                int y1 = (int)loc.getY();
                int z1 = (int)loc.getZ();
                for (Entity e : new Location(loc.getWorld(), x1 + (chunkX * 16), y1, z1 + (chunkZ * 16)).getChunk().getEntities())
                    if (e.getLocation().distance(loc) <= radius && e instanceof Item && ((Item) e).getItemStack().getType().equals(filter))
                        entity.add((Item) e);
            }
        }
        return entity;
    }

    public static ItemStack setNoPermItem(ItemStack icon, String name, Player player) {
        ItemCache cache = CacheUtils.getCache(ItemCache.class);
        ItemMeta met = icon.getItemMeta();
        // SHOW renames and returns the caller's own icon stack, EMPTY gives an AIR stack,
        // UNKNOWN_NAME relabels the cache's unknown item with the name, and UNKNOWN returns that
        // item as it is; a mode not listed here falls through to the unchanged icon.
        switch (cache.getNoPerm()){
            case SHOW:
                // Colour codes are stripped from name first, so only the dark red prefix colours
                // it.
                met.setDisplayName(ChatColor.DARK_RED + ChatColor.stripColor(name));
                icon.setItemMeta(met);
                return icon;
            case EMPTY:
                return new ItemStack(Material.AIR);
            case UNKNOWN_NAME:
                ItemStack unknownItem = cache.getUnknownItem(player);
                met = unknownItem.getItemMeta();
                met.setDisplayName(ChatColor.RED + ChatColor.stripColor(name));
                // The lore is replaced with an empty list, so the unknown item shows just the
                // name.
                met.setLore(new ArrayList<>());
                unknownItem.setItemMeta(met);
                return unknownItem;
            case UNKNOWN:
                return cache.getUnknownItem(player);
        }
        return icon;
    }
}

/*
 * Tracks one chest position in an arena and refills or empties the block there. A chest either
 * uses its fixed ChestType or, when marked random, draws a type on each fill. The draw uses the
 * configured random list and falls back to every known type. fill skips a broken chest until
 * setBroken(false) is called.
 */
package es.zalmetro.skywars.objects;

import es.zalmetro.skywars.cache.StringCache;
import es.zalmetro.skywars.managers.ArenaManager;
import es.zalmetro.skywars.managers.ChestTypeManager;
import es.zalmetro.skywars.utils.CacheUtils;
import es.zalmetro.skywars.utils.ManagerUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.block.Chest;

public class SwChest {

    private ChestType type;
    private SwLocation location;
    private boolean broken;
    private boolean random;
    private String arena;

    public SwChest(ChestType type, SwLocation location, boolean random, String arena) {
        this.type = type;
        // The position is stored as the block location: coordinates are floored and yaw and pitch
        // are zero.
        this.location = location.getBlockLocation();
        this.broken = false;
        this.random = random;
        this.arena = arena;
    }

    public ChestType getType() {
        return type;
    }

    public void setType(ChestType type) {
        this.type = type;
    }

    public SwLocation getLocation() {
        return location.clone();
    }

    public void setLocation(SwLocation location) {
        this.location = location;
    }

    public Arena getArena() {
        // The arena is kept by name and looked up through the manager on every call.
        return ManagerUtils.getManager(ArenaManager.class).getArenaByName(arena);
    }

    public boolean isRandom() {
        return random;
    }

    public void fill() {
        if (isBroken())
            return;

        if (isRandom()) {
            // Random chests draw a new type on each fill; if no chest type exists at all, nothing
            // is filled.
            ChestType chestType = getRandomType();
            if (chestType == null)
                return;

            chestType.fill(this);
        } else {
            type.fill(this);
        }
    }

    public void clear() {
        try {
            Block block = location.getLocation().getBlock();
            // Only a block whose state is a chest is cleared, and update writes the emptied
            // inventory back. Any exception is swallowed, so clear never throws.
            if (!(block.getState() instanceof Chest)) {
                return;
            }

            Chest chest = (Chest) block.getState();
            chest.getInventory().clear();
            chest.update();
        } catch (Exception ignored) {

        }
    }

    public boolean isBroken() {
        return broken;
    }

    public void setBroken(boolean broken) {
        this.broken = broken;
    }

    protected static ChestType getRandomType() {
        List<ChestType> types = new ArrayList<>();
        ChestTypeManager manager = ManagerUtils.getManager(ChestTypeManager.class);
        // Only names from the cache that the manager knows are kept.
        CacheUtils.getCache(StringCache.class).getRandomChestTypes()
                .stream().filter(manager::containsChestType)
                .forEach(string -> types.add(manager.getChestType(string)));
        if (types.isEmpty()) {
            types.addAll(manager.getChestTypes());
            if (types.isEmpty())
                return null;
        }
        // Shuffling and taking the first element gives each candidate an equal chance.
        Collections.shuffle(types);
        return types.get(0);
    }

}

/*
 * Lists the supported page heights, each with its content slot count (rows times 9) and its real
 * size with one more row for navigation, and looks entries up by either count or by row number.
 */
package es.zalmetro.skywars.resources.multiinventory;

import java.util.Arrays;
import java.util.Optional;

public enum InventoryRows {

    ONE(9, 9 * 2),
    TWO(9 * 2, 9 * 3),
    THREE(9 * 3, 9 * 4),
    FOUR(9 * 4, 9 * 5),
    FIVE(9 * 5, 9 * 6);

    private final int slots;
    /**
     * Content size plus one row of 9; used for pages that show the navigation bar.
     */
    private final int realSlots;

    InventoryRows(int slots, int realSlots) {
        this.slots = slots;
        this.realSlots = realSlots;
    }

    public int getSlots() {
        return slots;
    }

    public int getRealSlots() {
        return realSlots;
    }

    public static InventoryRows getBySlots(int slots) {
        // Unmatched counts fall back to FIVE: getBySlots(27) gives THREE, while getBySlots(30)
        // gives FIVE.
        Optional<InventoryRows> realRows = Arrays.asList(InventoryRows.values()).stream().filter(i -> i.getSlots() == slots).findAny();
        if (realRows.isPresent()) return realRows.get();
        return InventoryRows.FIVE;
    }

    public static InventoryRows getByRows(int rows) {
        switch (rows) {
            case 1: return InventoryRows.ONE;
            case 2: return InventoryRows.TWO;
            case 3: return InventoryRows.THREE;
            case 4: return InventoryRows.FOUR;
            case 5: return InventoryRows.FIVE;
        }
        // Any row count outside 1 to 5 yields null, unlike the slot lookups, which fall back to
        // FIVE.
        return null;
    }

    public static InventoryRows getByRealSlots(int realSlots) {
        // Matches the size including the navigation row, so 18 gives ONE; anything else falls back
        // to FIVE.
        Optional<InventoryRows> realRows = Arrays.asList(InventoryRows.values()).stream().filter(i -> i.getRealSlots() == realSlots).findAny();
        if (realRows.isPresent()) return realRows.get();
        return InventoryRows.FIVE;
    }

}

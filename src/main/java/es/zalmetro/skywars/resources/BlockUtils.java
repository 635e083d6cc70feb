/*
 * Scans a column upward from y 0 and returns the first block that is not air, so it finds the
 * lowest occupied block; returns null if every scanned height is air.
 */
package es.zalmetro.skywars.resources;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;

public class BlockUtils {

    public static Block getDowniestBlock(Location location) {
        return getDowniestBlock(location.getBlockX(), location.getBlockZ(), location.getWorld());
    }

    public static Block getDowniestBlock(int x, int z, World world) {
        Location loc = new Location(world, x, 0, z);

        for (int i = 0; i < 265; i++) {
            loc.setY(i);

            if (!loc.getBlock().getType().equals(Material.AIR)) {
                return loc.getBlock();
            }
        }

        return null;
    }

}

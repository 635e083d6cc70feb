/*
 * Pastes schematics through FastAsyncWorldEdit's AsyncWorld, builds schematics from cuboid areas
 * of a world, and relights the chunks around a player. Paste and relight work is handed to
 * TaskUtils.runAsyncIfFAWE, while the delayed second pass over the special ids runs as a Bukkit
 * task on the plain world. Captured blocks are stored relative to a base location, and a second
 * area is stored shifted 5000 on Z so both areas fit in one schematic.
 */
package es.zalmetro.skywars.resources.schematic;

import com.boydti.fawe.FaweAPI;
import com.boydti.fawe.bukkit.wrapper.AsyncBlock;
import com.boydti.fawe.bukkit.wrapper.AsyncWorld;
import com.boydti.fawe.object.FaweLocation;
import com.boydti.fawe.object.FawePlayer;
import com.boydti.fawe.object.FaweQueue;
import com.boydti.fawe.util.SetQueue;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.regions.CuboidRegion;

import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.utils.TaskUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class SchematicUtils {

    // Block ids that are placed again after a delay
    public final static List<Integer> special = Arrays.asList(54, 63, 68, 116, 146);

    public static void pasteSchematic(World world, Location l, Schematic schematic) {
        pasteSchematic(world, l, schematic, new HashSet<>());
    }

    public static void pasteSchematic(World world, Location location, Schematic schematic, Set<Location> remover) {

        // Block changes go through this wrapper and reach the world only at commit().
        AsyncWorld bukkitWorld = AsyncWorld.wrap(world);

        TaskUtils.runAsyncIfFAWE(() -> {
            // remover is cleared inside the task, so the caller's set is emptied only once the
            // task has run.
            remover.forEach(rem -> bukkitWorld.getBlockAt(rem).setType(Material.AIR));
            remover.clear();

            schematic.getBlocks().forEach(r -> {
                AsyncBlock baseBlock = (AsyncBlock) bukkitWorld.getBlockAt(location.clone().add(r.getX(), r.getY(), r.getZ()));
                // Blocks whose id or data is -1 are skipped, and placement runs without physics
                // updates.
                if (r.getMaterial() != -1 && r.getData() != -1) {
                    baseBlock.setTypeIdAndData(r.getMaterial(), (byte) r.getData(), false);
                }
            });

            bukkitWorld.commit();

        });

        // Scheduled at once and not tied to the async task, so after 100 ticks the special ids are
        // set again directly on the Bukkit world whether or not the paste has committed.
        new BukkitRunnable() {
            @Override
            public void run() {
                schematic.getBlocks().stream().filter(b -> special.contains(b.getMaterial())).forEach(r -> {
                    Block baseBlock = world.getBlockAt(location.clone().add(r.getX(), r.getY(), r.getZ()));
                    baseBlock.setTypeId(r.getMaterial());
                    baseBlock.setData((byte) r.getData());
                });

            }
        }.runTaskLater(SkyWars.getInstance(), 100);

    }


    /**
     * l1 and l2 bound the first area and b1 is its origin; l3, l4 and b2 do the same for the
     * optional second area. Only l1, l2 and b1 are checked for a shared world.
     */
    public static Schematic createSchematic(Location l1, Location l2, Location b1, Location l3, Location l4, Location b2){
        Set<RelativeBlock> blocks = new HashSet<>();

        if(l1.getWorld().equals(l2.getWorld())&&l1.getWorld().equals(b1.getWorld())) {
            addBlocks(blocks, l1, l2, b1, false);
            // The second area is taken only when the two base points lie more than 1000 apart on
            // X; a gap of exactly 1000 skips it.
            if(Math.abs(b1.getX()-b2.getX())>1000) addBlocks(blocks, l3, l4, b2, true);
        }else{
            throw new IllegalArgumentException("Worlds must be the same in all locations! " + l1.getWorld().getName() + ", " + l2.getWorld().getName() + ", " + b1.getWorld().getName()
                    + ", " + l3.getWorld().getName() + ", " + l4.getWorld().getName() + ", " + b2.getWorld().getName());
        }

        return new Schematic(blocks);

    }

    private static void addBlocks(Set<RelativeBlock> blocks, Location l1, Location l2, Location b1, boolean moved){
        AsyncWorld world = AsyncWorld.wrap(l2.getWorld());

        int count = 0;

        // Upper bounds are exclusive and l1 must be the lower corner on every axis; if any l1
        // coordinate is not below l2's, nothing is added.
        for(int x = l1.getBlockX(); x < l2.getBlockX(); x++){
            for(int y = l1.getBlockY(); y<l2.getBlockY(); y++){
                for(int z = l1.getBlockZ(); z<l2.getBlockZ(); z++){
                    try{
                        // Each stored offset is the block's position minus the base, so a block at
                        // (105, 64, 210) with b1 at (100, 60, 200) gives (5, 4, 10), or (5, 4,
                        // 5010) for the second area.
                        Block block = world.getBlockAt(x, y, z);
                        // Air is not stored, so a paste leaves existing blocks in place where the
                        // area was empty.
                        if(block.getType()==Material.AIR)continue;
                        // Blocks of the second area are shifted by 5000 on Z
                        blocks.add(new RelativeBlock(x-b1.getBlockX(), y-b1.getBlockY(), z-b1.getBlockZ()+(moved?5000:0), block.getTypeId(), block.getData()));
                        count++;
                    }catch (Exception ex){
                        System.err.println("Error while saving block " + x + ", " + y + ", " + z);
                        ex.printStackTrace();
                    }
                }
            }
        }

        System.out.println(count + " blocks.");
    }

    /**
     * Resends and relights a 17 by 17 square of chunks centred on the player's chunk.
     */
    public static void fixLight(Player player) {
        FawePlayer fPlayer = FaweAPI.wrapPlayer(player);
        TaskUtils.runAsyncIfFAWE(() -> {
            if (fPlayer == null) return;

            FaweLocation loc = fPlayer.getLocation();
            // Shifting right by 4 turns block coordinates into chunk coordinates.
            int cx = loc.x >> 4;
            int cz = loc.z >> 4;
            CuboidRegion region = new CuboidRegion(new Vector(cx - 8, 0, cz - 8).multiply(16),
                    new Vector(cx + 8, 0, cz + 8).multiply(16));

            Vector min = region.getMinimumPoint();
            Vector max = region.getMaximumPoint();
            // Shifting the region corners back gives chunks cx - 8 to cx + 8: at x = 100, cx = 6,
            // the region runs from -32 to 224, and chunks -2 to 14 on X are sent.
            int minx = min.getBlockX() >> 4;
            int minz = min.getBlockZ() >> 4;
            int maxx = max.getBlockX() >> 4;
            int maxz = max.getBlockZ() >> 4;

            int chunks = 0;
            FaweQueue queue = SetQueue.IMP.getNewQueue(loc.world, true, false);
            for (int x = minx; x <= maxx; x++) {
                for (int z = minz; z <= maxz; z++) {
                    // Every chunk in the range is sent with a full relight.
                    queue.sendChunk(queue.getFaweChunk(x, z), FaweQueue.RelightMode.ALL);
                    chunks++;
                }
            }

        });
    }

}

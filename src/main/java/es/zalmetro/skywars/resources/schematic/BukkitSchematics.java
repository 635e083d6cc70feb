/*
 * Places a Schematic's relative blocks at a location on the main thread, using legacy numeric ids
 * and data, then sets the ids in special a second time after a 100-tick delay. Schematics are also
 * written to and read from a binary file of block records ended by -1.
 */
package es.zalmetro.skywars.resources.schematic;

import es.zalmetro.skywars.SkyWars;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.scheduler.BukkitRunnable;

public class BukkitSchematics {

    // Block ids that are placed again after a delay
    public final static List<Integer> special = Arrays.asList(54, 63, 68, 116, 146);

    public static void pasteBukkitSchematic(World world, Location l, Schematic schematic) {
        pasteBukkitSchematic(world, l, schematic, new HashSet<>());
    }

    /**
     * Every location in remover is set to air and the caller's set is then emptied; this method
     * never adds anything to it.
     */
    public static void pasteBukkitSchematic(World world, Location l, Schematic schematic, Set<Location> remover) {
        remover.forEach(rem -> world.getBlockAt(rem).setType(Material.AIR));
        remover.clear();
        schematic.getBlocks().forEach(r -> {
            Block baseBlock = world.getBlockAt(l.clone().add(r.getX(), r.getY(), r.getZ()));
            // Blocks whose id or data is -1 are skipped, and placement runs without physics
            // updates.
            if (r.getMaterial() != -1 && r.getData() != -1) {
                baseBlock.setTypeIdAndData(r.getMaterial(), (byte) r.getData(), false);
            }
        });
        // 100 ticks later, about five seconds at the normal 20 ticks per second, blocks with an id
        // in special are set again, first by id and then by data.
        new BukkitRunnable() {
            @Override
            public void run() {
                schematic.getBlocks().stream().filter(b -> special.contains(b.getMaterial())).forEach(r -> {
                    Block baseBlock = world.getBlockAt(l.clone().add(r.getX(), r.getY(), r.getZ()));
                    baseBlock.setTypeId(r.getMaterial());
                    baseBlock.setData((byte) r.getData());
                });

            }
        }.runTaskLater(SkyWars.getInstance(), 100);

    }

    public static void saveSchematic(Schematic schematic, File schematicFile) {
        try {
            // Any existing file is replaced, and all errors are printed rather than thrown.
            if (schematicFile.exists()) {
                schematicFile.delete();
            }
            schematicFile.createNewFile();
            // The stream is closed on an error too.
            try (DataOutputStream os = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(schematicFile)))) {
                schematic.getBlocks().forEach(r -> {
                    r.write(os);
                });
                // The -1 terminator that loadSchematic stops at.
                os.writeInt(-1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public static Schematic loadSchematic(File schematicFile) {
        // The stream is closed on a read error too.
        try (DataInputStream is = new DataInputStream(new BufferedInputStream(new FileInputStream(schematicFile)))) {
            Set<RelativeBlock> blocks = new HashSet<>();
            // -1 marks the end of the block list
            while (is.readInt() != -1) {
                // Each record must start with an int other than -1, which the loop reads and drops
                // before RelativeBlock reads the rest.
                blocks.add(new RelativeBlock(is));

            }
            return new Schematic(blocks);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Returns null when the file can't be opened or read.
        return null;

    }

}

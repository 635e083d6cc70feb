/*
 * Saves an arena's build region to a schematic file in the arena folder and moves an arena's
 * stored locations in and out of the shared world. Saving takes two boxes: one around the arena
 * center, 800 blocks each way on X and Z, and one around the lobby, 400 blocks each way, each from
 * Y 0 to 255. The schematic plus both reference points go to BukkitSchematics and are written as
 * the arena name followed by ".arena". toNewLocations offsets an arena by its id on X inside
 * "MultiSkyWars". toOldLocations only resets world names, so it does not undo that X offset.
 */
package es.zalmetro.skywars.utils;

import es.zalmetro.skywars.managers.FileManager;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.objects.SwChest;
import es.zalmetro.skywars.objects.SwLocation;
import es.zalmetro.skywars.objects.SwTeam;
import es.zalmetro.skywars.resources.schematic.BukkitSchematics;
import es.zalmetro.skywars.resources.schematic.SchematicUtils;

import java.io.File;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

@SuppressWarnings("deprecation")
public class ArenaSchematicUtils {

    /**
     * Works on a temporary copy: the saved arena folder is copied into the server's world
     * container under the same name, loaded, captured and unloaded again. Every location is given
     * the loaded world's name before it becomes a Bukkit Location, so the capture reads the copy.
     */
    public static void saveSchematicFromWorld(String name, SwLocation arenaCenter, SwLocation lobby) {
        // A null center ends the call before any copying and writes no file. The lobby is not
        // checked, so callers must pass a non-null one.
        if (arenaCenter == null) return;
        File arenaWorld = new File(ManagerUtils.getManager(FileManager.class).getArenaFolder(), name);
        File copyWorld = new File(Bukkit.getWorldContainer(), name);
        // Clears any world already registered under this name, so the copy below starts from the
        // arena folder's version.
        WorldUtils.deleteWorld(name);
        WorldUtils.copyWorld(arenaWorld, copyWorld);
        World world = WorldUtils.loadWorld(name);
        Location posA = arenaCenter.clone().add(-800, 0, -800).setY(0).setWorldName(world.getName()).getLocation();
        Location posB = arenaCenter.clone().add(800, 0, 800).setY(255).setWorldName(world.getName()).getLocation();
        // The lobby box is half as wide: 400 blocks each way around the lobby, over the same Y
        // range.
        Location posA2 = lobby.clone().add(-400, 0, -400).setY(0).setWorldName(world.getName()).getLocation();
        Location posB2 = lobby.clone().add(400, 0, 400).setY(255).setWorldName(world.getName()).getLocation();
        BukkitSchematics.saveSchematic(SchematicUtils.createSchematic(posA, posB, arenaCenter.clone().setWorldName(world.getName()).getLocation(),
                posA2, posB2, lobby.clone().setWorldName(world.getName()).getLocation()),
                new File(ManagerUtils.getManager(FileManager.class).getArenaFolder(), name + ".arena"));
        // Unloads the temporary copy only after the schematic has been written.
        WorldUtils.unloadWorld(name);
    }

    /**
     * Uses the same bounds as saveSchematicFromWorld, but nothing is copied or loaded. The
     * locations keep the world names they already hold, so that world must be the one to capture.
     */
    public static void saveSchematicFromArena(Arena arena) {
        SwLocation arenaCenter = arena.getCenter();
        SwLocation lobby = arena.getLobby();
        Location posA = arenaCenter.clone().add(-800, 0, -800).setY(0).getLocation();
        Location posB = arenaCenter.clone().add(800, 0, 800).setY(255).getLocation();
        Location posA2 = lobby.clone().add(-400, 0, -400).setY(0).getLocation();
        Location posB2 = lobby.clone().add(400, 0, 400).setY(255).getLocation();
        BukkitSchematics.saveSchematic(SchematicUtils.createSchematic(posA, posB, arenaCenter.getLocation(), posA2, posB2, lobby.getLocation()),
                new File(ManagerUtils.getManager(FileManager.class).getArenaFolder(), arena.getName() + ".arena"));
    }

    // Shifts every arena by its id * 5000 on the X axis inside the shared world
    public static void toNewLocations(Arena arena) {
        // Each arena gets its own X offset, so they do not overlap. Id 0 stays in place, and id 3
        // moves 15000 blocks.
        int add = arena.getId() * 5000;
        arena.setCenter(arena.getCenter().add(add, 0, 0).setWorldName("MultiSkyWars"));
        // Compares the lobby's shifted X with the center as stored above. If the two are more than
        // 1000 blocks apart, the lobby is not kept but placed 5000 blocks along Z from the center
        // instead.
        if (Math.abs(arena.getLobby().getX() + add - arena.getCenter().getX()) > 1000) {
            arena.setLobby(arena.getCenter().add(0, 0, 5000));
        } else {
            arena.setLobby(arena.getLobby().add(add, 0, 0).setWorldName("MultiSkyWars"));
        }
        // Team spawns and chests get the same X shift and world, so they keep their place relative
        // to the center.
        arena.getTeams().forEach(swTeam -> swTeam.setSpawn(swTeam.getSpawn().add(add, 0, 0).setWorldName("MultiSkyWars")));
        arena.getChests().forEach(swChest -> swChest.setLocation(swChest.getLocation().add(add, 0, 0).setWorldName("MultiSkyWars")));
    }

    /**
     * Sets every passed location to the world given by name. Coordinates are not changed.
     */
    public static void toOldLocations(String name, SwLocation arenaCenter, SwLocation lobby, Set<SwChest> chests, Set<SwTeam> teams) {
        arenaCenter.setWorldName(name);
        lobby.setWorldName(name);
        chests.forEach(swChest -> swChest.setLocation(swChest.getLocation().setWorldName(name)));
        teams.forEach(swTeam -> swTeam.setSpawn(swTeam.getSpawn().setWorldName(name)));
    }


}

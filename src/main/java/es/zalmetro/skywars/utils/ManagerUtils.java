/*
 * Keeps one instance of each plugin manager in a map keyed by its class, and loads the managers in
 * two stages. load creates the map, opens the outgoing BungeeCord channel and adds FileManager,
 * EbeanManager, InventoryManager and SoundManager. loadDefManagersAfterCache, called afterwards,
 * adds the rest and sets loaded.
 */
package es.zalmetro.skywars.utils;

import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.managers.ArenaEventManager;
import es.zalmetro.skywars.managers.ArenaManager;
import es.zalmetro.skywars.managers.ArrowParticleManager;
import es.zalmetro.skywars.managers.CellTypeManager;
import es.zalmetro.skywars.managers.ChestTypeManager;
import es.zalmetro.skywars.managers.EbeanManager;
import es.zalmetro.skywars.managers.ExtrasManager;
import es.zalmetro.skywars.managers.FileManager;
import es.zalmetro.skywars.managers.InventoryManager;
import es.zalmetro.skywars.managers.KitManager;
import es.zalmetro.skywars.managers.Manager;
import es.zalmetro.skywars.managers.PlayerManager;
import es.zalmetro.skywars.managers.SignManager;
import es.zalmetro.skywars.managers.SoundManager;
import es.zalmetro.skywars.managers.SpecialItemManager;
import es.zalmetro.skywars.managers.VoteManager;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;

public class ManagerUtils {
    private static Map<Class<?>, Manager> managers;
    private static boolean loaded = false;

    public static void load() {
        managers = new HashMap<>();
        loadDefManagers();
    }

    private static void loadDefManagers() {
        if(loaded) return;
        Bukkit.getMessenger().registerOutgoingPluginChannel(SkyWars.getInstance(), "BungeeCord");
        addManager(new FileManager());
        addManager(new EbeanManager());
        addManager(new InventoryManager());
        addManager(new SoundManager());
    }

    public static void loadDefManagersAfterCache() {
        if(loaded) return;
        addManager(new SpecialItemManager());
        addManager(new ExtrasManager());
        addManager(new CellTypeManager());
        addManager(new ArrowParticleManager());
        addManager(new KitManager());
        addManager(new ChestTypeManager());
        // Without game mode these three are never added, so getManager returns null for them.
        if(SkyWars.isGame()) {
            addManager(new ArenaEventManager());
            addManager(new VoteManager());
            addManager(new ArenaManager());
        }
        addManager(new SignManager());
        addManager(new PlayerManager());
        loaded = true;
    }

    /**
     * The manager is stored before its load call, so its load can already find it through
     * getManager; adding a second manager of the same class replaces the stored one. load must
     * have run first to create the map.
     */
    public static void addManager(Manager manager) {
        managers.put(manager.getClass(), manager);
        manager.load();
    }

    /**
     * Looks up the exact runtime class used as the key, so a superclass or interface finds
     * nothing; returns null when the class is absent.
     */
    public static <T extends Manager> T getManager(Class<T> clazz) {
        Manager manager = managers.get(clazz);
        return manager == null ? null : (T)manager;
    }

}

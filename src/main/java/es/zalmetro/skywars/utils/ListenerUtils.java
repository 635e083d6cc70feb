/*
 * Registers the plugin's Bukkit event listeners against the SkyWars plugin instance. loadEssential
 * registers only the world listener. load first sets up the multi-inventory and tab-list helpers
 * with the plugin, then registers every other listener, adding the version-specific one when the
 * BooleanCache reports a newer server. Each listener is created fresh at registration, and every
 * registration goes through registerListener.
 */
package es.zalmetro.skywars.utils;

import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.cache.BooleanCache;
import es.zalmetro.skywars.listeners.BlockBreakListener;
import es.zalmetro.skywars.listeners.BlockPlaceListener;
import es.zalmetro.skywars.listeners.BowListener;
import es.zalmetro.skywars.listeners.LanguageListener;
import es.zalmetro.skywars.listeners.Listener19;
import es.zalmetro.skywars.listeners.MobSpawnListener;
import es.zalmetro.skywars.listeners.PlayerArenaInventoryListener;
import es.zalmetro.skywars.listeners.PlayerChangeWorldListener;
import es.zalmetro.skywars.listeners.PlayerChangesLanguageListener;
import es.zalmetro.skywars.listeners.PlayerChatListener;
import es.zalmetro.skywars.listeners.PlayerClickInventoryListener;
import es.zalmetro.skywars.listeners.PlayerDamageListener;
import es.zalmetro.skywars.listeners.PlayerDropItemListener;
import es.zalmetro.skywars.listeners.PlayerEditArrowParticleEvent;
import es.zalmetro.skywars.listeners.PlayerEditCellListener;
import es.zalmetro.skywars.listeners.PlayerEditChestExtrasListener;
import es.zalmetro.skywars.listeners.PlayerEditChestListener;
import es.zalmetro.skywars.listeners.PlayerEditEventListener;
import es.zalmetro.skywars.listeners.PlayerEditKitListener;
import es.zalmetro.skywars.listeners.PlayerExecuteCommandListener;
import es.zalmetro.skywars.listeners.PlayerExtrasListener;
import es.zalmetro.skywars.listeners.PlayerFoodListener;
import es.zalmetro.skywars.listeners.PlayerInventoryCloseEvent;
import es.zalmetro.skywars.listeners.PlayerInteractListener;
import es.zalmetro.skywars.listeners.PlayerJoinListener;
import es.zalmetro.skywars.listeners.PlayerMultiInventoryEditorListener;
import es.zalmetro.skywars.listeners.PlayerQuitListener;
import es.zalmetro.skywars.listeners.PlayerSetupKitListener;
import es.zalmetro.skywars.listeners.PlayerVoteInventoryListener;
import es.zalmetro.skywars.listeners.PluginListener;
import es.zalmetro.skywars.listeners.ServerListPingListener;
import es.zalmetro.skywars.listeners.SignChangeListener;
import es.zalmetro.skywars.listeners.SignClickListener;
import es.zalmetro.skywars.listeners.SongListener;
import es.zalmetro.skywars.listeners.SpecialItemsListener;
import es.zalmetro.skywars.listeners.WorldListener;
import es.zalmetro.skywars.resources.multiinventory.MultiInventoryListener;
import es.zalmetro.skywars.resources.signeditor.SignEditorListener;
import es.zalmetro.skywars.resources.tablist.TabListAPI;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;

public class ListenerUtils {
    private static boolean loaded = false;

    /**
     * Registers the world listener alone, without the helper setup or the cache lookup that load
     * performs.
     */
    public static void loadEssential() {
        registerListener(new WorldListener());
    }

    /**
     * Run this once: every call builds new listener instances, and nothing here stops a second
     * call from registering a second copy of each.
     */
    public static void load() {
        // Both helpers are given the plugin instance before any listener below is registered.
        MultiInventoryListener.load(SkyWars.getInstance());
        TabListAPI.load(SkyWars.getInstance());
        // Registration follows the order below, and Bukkit calls listeners for the same event at
        // the same priority in the order they were registered.
        registerListener(new PlayerJoinListener());
        registerListener(new PlayerQuitListener());
        registerListener(new PluginListener());
        registerListener(new BlockPlaceListener());
        registerListener(new BlockBreakListener());
        registerListener(new LanguageListener());
        registerListener(new BowListener());
        registerListener(new SignClickListener());
        registerListener(new SignChangeListener());
        registerListener(new PlayerDamageListener());
        registerListener(new PlayerChangeWorldListener());
        registerListener(new PlayerClickInventoryListener());
        registerListener(new PlayerInteractListener());
        registerListener(new PlayerDropItemListener());
        registerListener(new PlayerSetupKitListener());
        registerListener(new PlayerEditKitListener());
        registerListener(new PlayerChatListener());
        registerListener(new SignEditorListener());
        registerListener(new PlayerEditChestListener());
        registerListener(new PlayerEditCellListener());
        registerListener(new PlayerEditEventListener());
        registerListener(new PlayerExtrasListener());
        registerListener(new PlayerEditArrowParticleEvent());
        registerListener(new SpecialItemsListener());
        registerListener(new SongListener());
        registerListener(new PlayerArenaInventoryListener());
        registerListener(new PlayerExecuteCommandListener());
        registerListener(new ServerListPingListener());
        registerListener(new PlayerFoodListener());
        registerListener(new PlayerVoteInventoryListener());
        registerListener(new PlayerMultiInventoryEditorListener());
        registerListener(new MobSpawnListener());
        registerListener(new PlayerEditChestExtrasListener());
        registerListener(new PlayerChangesLanguageListener());
        registerListener(new PlayerInventoryCloseEvent());
        // Listener19 is registered only when the BooleanCache says the server runs a newer
        // version, so CacheUtils must already hold that cache when load runs.
        if(CacheUtils.getCache(BooleanCache.class).isNewVersion()) registerListener(new Listener19());
    }

    /**
     * Every registration in this class goes through here, binding the listener to the SkyWars
     * plugin instance, so Bukkit unregisters it along with the plugin's other listeners when the
     * plugin is disabled.
     */
    public static void registerListener(Listener listener) {
        Bukkit.getPluginManager().registerEvents(listener, SkyWars.getInstance());
    }

}

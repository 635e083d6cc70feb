/*
 * Keeps a registry of optional integrations with other plugins, keyed by plugin name. A hook is
 * created and loaded only when a plugin of that exact name is enabled. Otherwise its class is
 * parked in clazzMap, and refreshHooks instantiates it once that plugin appears. load must run
 * first, because it creates both maps. Which hooks are tried depends on swConfig.yml: if the file
 * exists, only hooks switched on there are tried, and without it all ten are tried.
 */
package es.zalmetro.skywars.utils;

import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.hooks.AnimatedNamesHook;
import es.zalmetro.skywars.hooks.DakataAntiChestHook;
import es.zalmetro.skywars.hooks.DeluxeChatHook;
import es.zalmetro.skywars.hooks.FeatherBoardHook;
import es.zalmetro.skywars.hooks.Hook;
import es.zalmetro.skywars.hooks.LeaderHeadsHook;
import es.zalmetro.skywars.hooks.MVdWPlaceholderAPIHook;
import es.zalmetro.skywars.hooks.PlaceHolderAPIHook;
import es.zalmetro.skywars.hooks.QuickBoardHook;
import es.zalmetro.skywars.hooks.SkinsRestorerHook;
import es.zalmetro.skywars.hooks.VaultHook;
import es.zalmetro.skywars.resources.ConfigAccessor;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;

public class HookUtils {

    /**
     * Live hook instances, each already loaded, keyed by plugin name.
     */
    private static Map<String, Hook> hooks;
    /**
     * Hooks whose plugin was not enabled when they were added, waiting for refreshHooks.
     */
    private static Map<String, Class<? extends Hook>> clazzMap;

    public static void load() {
        hooks = new HashMap<>();
        clazzMap = new HashMap<>();
        loadDefaultHooks();
    }

    private static void loadDefaultHooks() {
        // Both the data folder and the config file must exist. Otherwise every default hook is
        // attempted further down.
        if (SkyWars.getInstance().getDataFolder().exists() && new File(SkyWars.getInstance().getDataFolder(), "swConfig.yml").exists()) {
            ConfigAccessor config = new ConfigAccessor(SkyWars.getInstance(), new File(SkyWars.getInstance().getDataFolder(), "swConfig.yml"));
            // A key missing from the config reads as false, so that hook is skipped.
            if (config.getConfig().getBoolean("hooks.vault")) addHook("Vault", VaultHook.class);
            if (config.getConfig().getBoolean("hooks.deluxeChat")) addHook("DeluxeChat", DeluxeChatHook.class);
            if (config.getConfig().getBoolean("hooks.leaderHeads")) addHook("LeaderHeads", LeaderHeadsHook.class);
            if (config.getConfig().getBoolean("hooks.MVdWPlaceholderAPI"))
                addHook("MVdWPlaceholderAPI", MVdWPlaceholderAPIHook.class);
            if (config.getConfig().getBoolean("hooks.placeholderAPI"))
                addHook("PlaceholderAPI", PlaceHolderAPIHook.class);
            if (config.getConfig().getBoolean("hooks.featherBoard"))
                addHook("FeatherBoard", FeatherBoardHook.class);
            if (config.getConfig().getBoolean("hooks.animatedNames"))
                addHook("AnimatedNames", AnimatedNamesHook.class);
            if (config.getConfig().getBoolean("hooks.quickBoard")) addHook("QuickBoard", QuickBoardHook.class);
            if (config.getConfig().getBoolean("hooks.skinsRestorer")) addHook("SkinsRestorer", SkinsRestorerHook.class);
            if (config.getConfig().getBoolean("hooks.dakata")) addHook("DAKATA", DakataAntiChestHook.class);
            return;
        }
        addHook("Vault", VaultHook.class);
        addHook("DeluxeChat", DeluxeChatHook.class);
        addHook("LeaderHeads", LeaderHeadsHook.class);
        addHook("MVdWPlaceholderAPI", MVdWPlaceholderAPIHook.class);
        addHook("PlaceholderAPI", PlaceHolderAPIHook.class);
        addHook("FeatherBoard", FeatherBoardHook.class);
        addHook("AnimatedNames", AnimatedNamesHook.class);
        addHook("QuickBoard", QuickBoardHook.class);
        addHook("SkinsRestorer", SkinsRestorerHook.class);
        addHook("DAKATA", DakataAntiChestHook.class);
    }

    public static void addHook(String name, Class<? extends Hook> clazz) {
        // name doubles as the Bukkit plugin name, so it must match the plugin exactly.
        if (Bukkit.getPluginManager().isPluginEnabled(name)) {
            try {
                // A hook already registered under this name is unloaded before it is replaced.
                if (hooks.containsKey(name)) hooks.get(name).unload();
                // newInstance needs a public no-argument constructor. Any failure in creating or
                // loading the hook is swallowed, and the call returns without parking the class.
                hooks.put(name, clazz.newInstance());
                hooks.get(name).load();
            } catch (Exception ignored) {
            }
            return;
        }
        clazzMap.put(name, clazz);
    }

    /**
     * Unloads and drops a live hook, and also forgets a pending class under the same name.
     */
    public static void removeHook(String name) {
        if (hooks.containsKey(name)) {
            hooks.get(name).unload();
            hooks.remove(name);
        }
        if (clazzMap.containsKey(name)) {
            clazzMap.remove(name);
        }
    }

    public static Hook getHook(String name) {
        return hooks.get(name);
    }

    /**
     * clazz only fixes the return type. The cast is unchecked at runtime, so the caller must ask
     * for the type that was actually registered.
     */
    public static <T extends Hook> T getHook(String name, Class<T> clazz) {
        if (!hasHook(name)) return null;
        try {
            return (T) hooks.get(name);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean hasHook(String name) {
        return hooks.containsKey(name);
    }

    public static boolean isHookLoaded(String name) {
        // True only for a registered hook whose own isLoaded reports true.
        return hasHook(name) && hooks.get(name).isLoaded();
    }

    public static void refreshHooks() {

        // Iterates over a copy, because entries are removed from clazzMap inside the loop. addHook
        // then creates the hook, since its plugin is now enabled.
        for (Map.Entry<String, Class<? extends Hook>> entry : new HashMap<>(clazzMap).entrySet()) {
            if (Bukkit.getPluginManager().isPluginEnabled(entry.getKey())) {
                clazzMap.remove(entry.getKey());
                addHook(entry.getKey(), entry.getValue());
            }
        }
    }

    public static void disable() {
        // Tells each live hook the plugin is shutting down. Hooks are neither unloaded nor removed
        // from the map.
        hooks.values().stream().forEach(hook -> hook.onMultiSkyWarsDisable());
    }

}

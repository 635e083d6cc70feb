/*
 * Registers the plugin's PlaceholderAPI expansion once on load and records that in a flag, and
 * unregisters this plugin instance's hook when the plugin disables.
 */
package es.zalmetro.skywars.hooks;

import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.hooks.placeholders.MultiSkyWarsPlaceHolder;

import me.clip.placeholderapi.PlaceholderAPI;

public class PlaceHolderAPIHook implements Hook {
    
    private boolean loaded = false;
    
    @Override
    public void load() {
        // This guard stops a second load from hooking the expansion twice.
        if (this.isLoaded()) return;
        new MultiSkyWarsPlaceHolder().hook();
        this.loaded = true;
    }
    
    @Override
    public void unload() {
        this.loaded = false;
    }
    
    @Override
    public void onMultiSkyWarsDisable() {
        PlaceholderAPI.unregisterPlaceholderHook(SkyWars.getInstance());
    }

    @Override
    public boolean isLoaded() {
        return this.loaded;
    }
    
    
}

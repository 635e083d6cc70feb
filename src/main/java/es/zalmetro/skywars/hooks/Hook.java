/*
 * Lifecycle contract shared by the plugin's integration hooks: loading, unloading, cleanup when
 * the plugin is disabled, and a query for the loaded state.
 */
package es.zalmetro.skywars.hooks;

public interface Hook {
    
    public void load();
    public void unload();
    public void onMultiSkyWarsDisable();
    public boolean isLoaded();
}

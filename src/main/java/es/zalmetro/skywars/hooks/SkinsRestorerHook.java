/*
 * Tracks a loaded flag and looks up a player's skin data through SkinsRestorer's SkinStorage.
 */
package es.zalmetro.skywars.hooks;

import org.bukkit.entity.Player;

import skinsrestorer.shared.storage.SkinStorage;

public class SkinsRestorerHook implements Hook{
	
	private boolean loaded;
	
	@Override
	public void load() {
		loaded= true;
	}
	@Override
	public void unload() {
		loaded = false;
	}
	@Override
	public void onMultiSkyWarsDisable() {
	}
	@Override
	public boolean isLoaded() {
		return loaded;
	}
	public Object getProperty(Player p){
        try {
        	String skinName = SkinStorage.getPlayerSkin(p.getName());
            // Returns null when the player has no stored skin name; otherwise it returns that
            // skin's data as an Object.
            return skinName ==null?skinName:SkinStorage.getSkinData(skinName);
        }catch(NullPointerException ex){
            return null;
        }
    }

}

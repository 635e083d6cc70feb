/*
 * Switches a player's AnimatedNames animation off and later puts back what it was. load creates
 * the per-player map and marks the hook loaded, and it must run before toggle. toggle(false)
 * records the current toggled state and switches it off. toggle(true) restores the recorded state,
 * or on if nothing was recorded.
 */
package es.zalmetro.skywars.hooks;

import be.maximvdw.animatednames.user.ANPlayerData;
import be.maximvdw.animatednames.user.ANPlayerManager;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class AnimatedNamesHook implements Hook{
    
    /**
     * Holds the state each player had at their last toggle(false). Entries are kept after a
     * restore and are overwritten by the next toggle(false).
     */
    private Map<Player, Boolean> players;
    private boolean loaded;
    
    @Override
    public void load() {
        this.players = new HashMap<>();
        this.loaded = true;
    }

    @Override
    public void unload() {
        this.loaded = false;
    }

    @Override
    public void onMultiSkyWarsDisable() {
        
    }

    @Override
    public boolean isLoaded() {
        return this.loaded;
    }
    
    public void toggle(Player p, boolean toggle){
        ANPlayerManager manager = ANPlayerManager.getInstance();
        if(manager == null) return;
        ANPlayerData data = manager.getPlayerData(p);
        if(data == null) return;
        // Nothing is changed when AnimatedNames has no manager or no data for the player.
        if(toggle == false){
            this.players.put(p, data.isToggled());
            data.setToggled(toggle);
        } else {
            data.setToggled(!this.players.containsKey(p) || this.players.get(p));
        }
    }
}

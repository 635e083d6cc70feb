/*
 * Hides a player's FeatherBoard scoreboard and shows it again only if it was showing before.
 * toggle(false) records the current state and flips the board off when it is shown. toggle(true)
 * flips it back on when it is hidden and the record is missing or true.
 */
package es.zalmetro.skywars.hooks;

import be.maximvdw.featherboard.api.FeatherBoardAPI;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class FeatherBoardHook implements Hook {
    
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
        return loaded;
    }

    public void toggle(final Player player, final boolean toggle){
        final boolean has = this.isToggled(player);
        if(!toggle) this.players.put(player, has);

        // For example, with the board shown, toggle(false) stores true and flips it off. A later
        // toggle(true) sees it hidden with a true record and flips it on. A board that was already
        // hidden stores false and stays hidden.
        if((has && !toggle) || (!has && toggle && (!this.players.containsKey(player) || this.players.get(player)))) {
            FeatherBoardAPI.toggle(player);
        }
    }
    
    public boolean isToggled(final Player player){
        return FeatherBoardAPI.isToggled(player);
    }
}

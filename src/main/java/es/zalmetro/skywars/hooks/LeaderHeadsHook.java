/*
 * Creates one LeaderHeads collector for each tracked statistic: coins, shots, successful shots,
 * and lucky and normal assists, deaths, kills, played and wins. load does nothing while the hook
 * is already loaded, so collectors are created once per load. unload only clears the flag, so the
 * next load creates a fresh set.
 */
package es.zalmetro.skywars.hooks;

import es.zalmetro.skywars.hooks.leadercollectors.LeaderHeadsCoins;
import es.zalmetro.skywars.hooks.leadercollectors.LeaderHeadsLuckyAssists;
import es.zalmetro.skywars.hooks.leadercollectors.LeaderHeadsLuckyDeaths;
import es.zalmetro.skywars.hooks.leadercollectors.LeaderHeadsLuckyKills;
import es.zalmetro.skywars.hooks.leadercollectors.LeaderHeadsLuckyPlayed;
import es.zalmetro.skywars.hooks.leadercollectors.LeaderHeadsLuckyWins;
import es.zalmetro.skywars.hooks.leadercollectors.LeaderHeadsNormalAssists;
import es.zalmetro.skywars.hooks.leadercollectors.LeaderHeadsNormalDeaths;
import es.zalmetro.skywars.hooks.leadercollectors.LeaderHeadsNormalKills;
import es.zalmetro.skywars.hooks.leadercollectors.LeaderHeadsNormalPlayed;
import es.zalmetro.skywars.hooks.leadercollectors.LeaderHeadsNormalWins;
import es.zalmetro.skywars.hooks.leadercollectors.LeaderHeadsShots;
import es.zalmetro.skywars.hooks.leadercollectors.LeaderHeadsSuccessfulShots;

public class LeaderHeadsHook implements Hook {
    
    private boolean loaded;
    
    @Override
    public void load() {
        // Without this guard, repeated load calls would construct a duplicate set of collectors.
        if(this.loaded) return;
        // The instances are not kept, so any effect of creating them comes from their
        // constructors.
        new LeaderHeadsCoins();
        new LeaderHeadsLuckyAssists();
        new LeaderHeadsLuckyDeaths();
        new LeaderHeadsLuckyKills();
        new LeaderHeadsLuckyPlayed();
        new LeaderHeadsLuckyWins();
        new LeaderHeadsNormalAssists();
        new LeaderHeadsNormalDeaths();
        new LeaderHeadsNormalKills();
        new LeaderHeadsNormalPlayed();
        new LeaderHeadsNormalWins();
        new LeaderHeadsShots();
        new LeaderHeadsSuccessfulShots();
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

}

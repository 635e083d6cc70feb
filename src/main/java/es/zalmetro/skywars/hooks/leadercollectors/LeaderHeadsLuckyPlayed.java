/*
 * Reports each stored player's count of lucky-mode games for a default LeaderHeads board, ordered
 * by LeaderHeadsAPI.sortMap.
 */
package es.zalmetro.skywars.hooks.leadercollectors;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.managers.PlayerManager;
import es.zalmetro.skywars.objects.DataPlayer;
import es.zalmetro.skywars.utils.ManagerUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.robin.leaderheads.api.LeaderHeadsAPI;
import me.robin.leaderheads.datacollectors.DataCollector;
import me.robin.leaderheads.objects.BoardType;

public class LeaderHeadsLuckyPlayed extends DataCollector {

    public LeaderHeadsLuckyPlayed() {
        // The localized title is fetched once, as the collector is created; name and amount appear
        // on the middle two of the four lines.
        super("msw-l-played", "MultiSkyWars", BoardType.DEFAULT, SendManager.getMessage("stats.stats.luckyPlayed", SkyWars.getInstance()), "mswLuckyPlayed", Arrays.asList(null,"&c{name}","&a{amount}",null), true, String.class);
    }

    @Override
    public List<Map.Entry<?, Double>> requestAll() {
        Map<String, Double> stats = new HashMap<>();
        for (DataPlayer data : ManagerUtils.getManager(PlayerManager.class).getDataPlayers()) {
            // A HashMap keyed by name means a second record with the same name replaces the first;
            // no records yields an empty map to sort.
            stats.put(data.getPlayerName(), (double) data.getLuckyPlayed().intValue());
        }
        return LeaderHeadsAPI.sortMap(stats);
    }
    
}

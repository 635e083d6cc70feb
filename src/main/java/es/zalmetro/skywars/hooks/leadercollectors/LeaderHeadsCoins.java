/*
 * Supplies a LeaderHeads money board with each stored player's coin count, titled with the
 * localized coins message.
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

public class LeaderHeadsCoins extends DataCollector {

    
    public LeaderHeadsCoins() {
        // The title text is read once, when the collector is built; of the four display lines, the
        // middle two carry the name and the amount.
        super("msw-coins", "MultiSkyWars", BoardType.MONEY, SendManager.getMessage("stats.stats.coins", SkyWars.getInstance()), "mswCoins", Arrays.asList(null,"&c{name}","&a{amount}",null), true, String.class);
    }

    @Override
    public List<Map.Entry<?, Double>> requestAll() {
        Map<String, Double> stats = new HashMap<>();
        for (DataPlayer data : ManagerUtils.getManager(PlayerManager.class).getDataPlayers()) {
            // intValue drops any fraction before widening, so 12.7 would become 12.0; a later
            // record with the same name replaces an earlier one in the map.
            stats.put(data.getPlayerName(), (double) data.getCoins().intValue());
        }
        return LeaderHeadsAPI.sortMap(stats);
    }
    
    
}

/*
 * Feeds a LeaderHeads board with each stored player's successful-shot count, read through
 * getSfShots. It is built like the plain shots board but has its own key, label message and
 * placeholder name. requestAll maps every DataPlayer's name to that count and passes the map to
 * LeaderHeadsAPI.sortMap for the returned list.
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

public class LeaderHeadsSuccessfulShots extends DataCollector {
   public LeaderHeadsSuccessfulShots() {
	  super("msw-succ-shots","MultiSkyWars",BoardType.DEFAULT,SendManager.getMessage("stats.stats.successfulShots", SkyWars.getInstance()),"mswSuccessfulShots",Arrays.asList(null,"&c{name}","&a{amount}",null),true,String.class);
   }

   @Override
   public List<Map.Entry<?, Double>> requestAll(){
	   Map<String,Double> shots=new HashMap<>();
	   for (DataPlayer player : ManagerUtils.getManager(PlayerManager.class).getDataPlayers()) {
		   // A duplicate player name keeps only the last value put. The 1.0 factor turns the count
		   // into a double for the map.
		   shots.put(player.getPlayerName(), player.getSfShots()*1.0);
	}
	   return LeaderHeadsAPI.sortMap(shots);
   }

}

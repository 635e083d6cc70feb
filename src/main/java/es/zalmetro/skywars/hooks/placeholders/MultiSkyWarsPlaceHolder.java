/*
 * Answers PlaceholderAPI requests under the "multiskywars" prefix with a player's SkyWars
 * statistics and selections. onPlaceholderRequest only forwards to the static getPlaceHolder, so
 * the lookup can also be called without the hook. It resolves the SwPlayer, then switches on the
 * lowercased identifier. Counters come from the player's last DataPlayer and coins from the
 * SwPlayer. Kit, cell, arrow, team and arena names come from current selections or the current
 * game, with an empty string when there is none.
 */
package es.zalmetro.skywars.hooks.placeholders;

import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.managers.ArrowParticleManager;
import es.zalmetro.skywars.managers.CellTypeManager;
import es.zalmetro.skywars.managers.PlayerManager;
import es.zalmetro.skywars.objects.ArrowParticle;
import es.zalmetro.skywars.objects.SwCellType;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.utils.ManagerUtils;

import me.clip.placeholderapi.external.EZPlaceholderHook;

import org.bukkit.entity.Player;

public class MultiSkyWarsPlaceHolder extends EZPlaceholderHook {

	public MultiSkyWarsPlaceHolder() {
		super(SkyWars.getInstance(), "multiskywars");
	}
	@Override
	public String onPlaceholderRequest(Player player, String identifier) {
		return getPlaceHolder(player, identifier);
	}
	public static String getPlaceHolder(Player player, String identifier) {
		// A player the PlayerManager does not know is logged to standard error and gets a fixed
		// error text instead of a value.
		SwPlayer p=ManagerUtils.getManager(PlayerManager.class).getPlayer(player);
		if(p==null) {
			System.err.println("PLAYER "+player.getName()+" IS NULL!");
			return "ERROR PLAYER IS NULL";
		}
		// Lowercasing makes identifiers case-insensitive, so every case label must itself be
		// lowercase, as "successfulshots" is.
		switch (identifier.toLowerCase()) {
		// The five plain totals (wins, kills, deaths, played, assists) depend on where the player
		// is. Outside an arena they add the lucky, normal, lucky-team and normal-team counters.
		// Inside one they return only the counter for the arena's mode. For example, in an arena
		// where isLucky is true and isSolo is false, "wins" returns getLuckyTeamWins alone.
		case "wins":
			if(!p.isInArena())return String.valueOf(p.getLastDataPlayer().getNormalWins()+p.getLastDataPlayer().getLuckyWins()+p.getLastDataPlayer().getLuckyTeamWins()+p.getLastDataPlayer().getNormalTeamWins());
			// The outer ternary picks lucky or normal from isLucky, and each inner one picks solo
			// or team from isSolo.
			return String.valueOf((p.getArena().isLucky()) ? (p.getArena().isSolo()) ? p.getLastDataPlayer().getLuckyWins() : p.getLastDataPlayer().getLuckyTeamWins() : (p.getArena().isSolo()) ? p.getLastDataPlayer().getNormalWins() : p.getLastDataPlayer().getNormalTeamWins());
		case "kills":
			if(!p.isInArena())return String.valueOf(p.getLastDataPlayer().getNormalKills()+p.getLastDataPlayer().getLuckyKills()+p.getLastDataPlayer().getLuckyTeamKills()+p.getLastDataPlayer().getNormalTeamKills());
			return String.valueOf((p.getArena().isLucky()) ? (p.getArena().isSolo()) ? p.getLastDataPlayer().getLuckyKills() : p.getLastDataPlayer().getLuckyTeamKills() : (p.getArena().isSolo()) ? p.getLastDataPlayer().getNormalKills() : p.getLastDataPlayer().getNormalTeamKills());
		case "deaths":
			if(!p.isInArena())return String.valueOf(p.getLastDataPlayer().getNormalDeaths()+p.getLastDataPlayer().getLuckyDeaths()+p.getLastDataPlayer().getLuckyTeamDeaths()+p.getLastDataPlayer().getNormalTeamDeaths());
			return String.valueOf((p.getArena().isLucky()) ? (p.getArena().isSolo()) ? p.getLastDataPlayer().getLuckyDeaths() : p.getLastDataPlayer().getLuckyTeamDeaths() : (p.getArena().isSolo()) ? p.getLastDataPlayer().getNormalDeaths() : p.getLastDataPlayer().getNormalTeamDeaths());
		case "played":
			if(!p.isInArena())return String.valueOf(p.getLastDataPlayer().getNormalPlayed()+p.getLastDataPlayer().getLuckyPlayed()+p.getLastDataPlayer().getLuckyTeamPlayed()+p.getLastDataPlayer().getNormalTeamPlayed());
			return String.valueOf((p.getArena().isLucky()) ? (p.getArena().isSolo()) ? p.getLastDataPlayer().getLuckyPlayed() : p.getLastDataPlayer().getLuckyTeamPlayed() : (p.getArena().isSolo()) ? p.getLastDataPlayer().getNormalPlayed() : p.getLastDataPlayer().getNormalTeamPlayed());
		case "assists":
			if(!p.isInArena())return String.valueOf(p.getLastDataPlayer().getNormalAssists()+p.getLastDataPlayer().getLuckyAssists()+p.getLastDataPlayer().getLuckyTeamAssists()+p.getLastDataPlayer().getNormalTeamAssists());
			return String.valueOf((p.getArena().isLucky()) ? (p.getArena().isSolo()) ? p.getLastDataPlayer().getLuckyAssists() : p.getLastDataPlayer().getLuckyTeamAssists() : (p.getArena().isSolo()) ? p.getLastDataPlayer().getNormalAssists() : p.getLastDataPlayer().getNormalTeamAssists());
		// These prefixed identifiers read one fixed counter wherever the player is. An "l" prefix
		// maps to a lucky getter and "n" to a normal one, and a following "t" selects the team
		// variant.
		case "lwins":
			return String.valueOf(p.getLastDataPlayer().getLuckyWins());
		case "nwins":
			return String.valueOf(p.getLastDataPlayer().getNormalWins());
		case "ldeaths":
			return String.valueOf(p.getLastDataPlayer().getLuckyDeaths());
		case "ndeaths":
			return String.valueOf(p.getLastDataPlayer().getNormalDeaths());
		case "lkills":
			return String.valueOf(p.getLastDataPlayer().getLuckyKills());
		case "nkills":
			return String.valueOf(p.getLastDataPlayer().getNormalKills());
		case "lplayed":
			return String.valueOf(p.getLastDataPlayer().getLuckyPlayed());
		// "nplayer" and "ntplayer" below are kept beside "nplayed" and "ntplayed": placeholders
		// already in use depend on those spellings.
		case "nplayer":
		case "nplayed":
			return String.valueOf(p.getLastDataPlayer().getNormalPlayed());
		case "lassists":
			return String.valueOf(p.getLastDataPlayer().getLuckyAssists());
		case "nassists":
			return String.valueOf(p.getLastDataPlayer().getNormalAssists());
		case "ltwins":
			return String.valueOf(p.getLastDataPlayer().getLuckyTeamWins());
		case "ntwins":
			return String.valueOf(p.getLastDataPlayer().getNormalTeamWins());
		case "ltdeaths":
			return String.valueOf(p.getLastDataPlayer().getLuckyTeamDeaths());
		case "ntdeaths":
			return String.valueOf(p.getLastDataPlayer().getNormalTeamDeaths());
		case "ltkills":
			return String.valueOf(p.getLastDataPlayer().getLuckyTeamKills());
		case "ntkills":
			return String.valueOf(p.getLastDataPlayer().getNormalTeamKills());
		case "ltplayed":
			return String.valueOf(p.getLastDataPlayer().getLuckyTeamPlayed());
		case "ntplayer":
		case "ntplayed":
			return String.valueOf(p.getLastDataPlayer().getNormalTeamPlayed());
		case "ltassists":
			return String.valueOf(p.getLastDataPlayer().getLuckyTeamAssists());
		case "ntassists":
			return String.valueOf(p.getLastDataPlayer().getNormalTeamAssists());
		case "shots":
			return String.valueOf(p.getLastDataPlayer().getShots());
		case "successfulshots":
			return String.valueOf(p.getLastDataPlayer().getSfShots());
		// Coins are read from the SwPlayer itself, not from the last DataPlayer like the counters
		// above.
		case "coins":
			return String.valueOf(p.getDataCoins());
		// No selected kit gives an empty string, unlike the null returned for identifiers that
		// match no case.
		case "lkit":
			return (p.getSelectedLuckyKit()==null) ? "" : p.getSelectedLuckyKit().getName();
		case "nkit":
			return (p.getSelectedNormalKit()==null) ? "" : p.getSelectedNormalKit().getName();
		case "cell":
			// -1 means no selection and returns before the lookup. An id that CellTypeManager
			// cannot resolve also gives an empty string.
			if(p.getSelectedCell()==-1)return "";
			SwCellType cellType=ManagerUtils.getManager(CellTypeManager.class).getCellById(p.getSelectedCell()); 
			return (cellType!=null) ? cellType.getName() : "";
		// Same rule as cell: -1 or an id the ArrowParticleManager cannot resolve yields an empty
		// string.
		case "arrow":
			if(p.getSelectedArrow()==-1)return "";
			ArrowParticle arrow=ManagerUtils.getManager(ArrowParticleManager.class).getById(p.getSelectedArrow()); 
			return (arrow!=null) ? arrow.getName() : "";
		// Team and arena both give an empty string when the player is not in one.
		case "team":
			if(p.isInTeam())
				return p.getTeam().getColorDisplayName();
			return "";
		case "arena":
			if(p.isInArena())
				return p.getArena().getName();
			return "";
		}
		// Reached only when the identifier matches no case label.
		return null;
	}

}

/*
 * Ends a match for one arena. start marks the arena finishing, fires SwArenaFinishEvent and shows
 * titles, and on a win pays and credits the winners. It saves game data on a new thread and player
 * data in place, then schedules a chat summary at half the finish delay and a reset or server
 * restart at the full delay. The static gameIDs map carries the saved game id from the save thread
 * to the summary task.
 */
package es.zalmetro.skywars.gameplay;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.cache.BooleanCache;
import es.zalmetro.skywars.cache.IntegerCache;
import es.zalmetro.skywars.cache.StringCache;
import es.zalmetro.skywars.enums.EnumArenaStatus;
import es.zalmetro.skywars.events.SwArenaFinishEvent;
import es.zalmetro.skywars.managers.ArenaManager;
import es.zalmetro.skywars.managers.PlayerManager;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.objects.SwTeam;
import es.zalmetro.skywars.resources.Fireworks;
import es.zalmetro.skywars.resources.TitleAPI;
import es.zalmetro.skywars.resources.centeredmessages.CenteredMessageSender;
import es.zalmetro.skywars.tasks.SpecialItemsTask;
import es.zalmetro.skywars.utils.CacheUtils;
import es.zalmetro.skywars.utils.ManagerUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;

public class FinishState {

	/**
	 * Shared by all arenas; the game id stored for an arena is overwritten on each finish.
	 */
	// Written by the save thread as well as the server thread.
	private static Map<Arena, Integer> gameIDs = new ConcurrentHashMap<>();
	/**
	 * Counts finishes of every arena and is only ever incremented, so once it reaches the restart
	 * threshold every later finish also qualifies.
	 */
	private static int games = 0;
	/**
	 * Status is set and chests cleared before any event is called, so SwArenaFinishEvent listeners
	 * already see a finishing arena.
	 */
	public static void start(Arena arena, boolean draw) {
        arena.setStatus(EnumArenaStatus.finishing);
        arena.clearChestInventories();
        SpecialItemsTask.removePlayers(arena);
        Scoreboards.setScoreboard(arena);
        arena.stopEvents();
        BooleanCache bch = CacheUtils.getCache(BooleanCache.class);
        IntegerCache integerCache = CacheUtils.getCache(IntegerCache.class);
        StringCache stringCache = CacheUtils.getCache(StringCache.class);
        ArenaManager manager = ManagerUtils.getManager(ArenaManager.class);
        PlayerManager playerManager = ManagerUtils.getManager(PlayerManager.class);
        if(draw){
            Bukkit.getPluginManager().callEvent(new SwArenaFinishEvent(arena, null, true));
            for(SwPlayer player : arena.getPlayers()){
                TitleAPI.sendTitle(player.getBukkitPlayer(), 10, 30, 10,
                        SendManager.getMessage("game.finish.finished", player.getBukkitPlayer(), SkyWars.getInstance()), SendManager.getMessage("game.finish.draw", player.getBukkitPlayer(), SkyWars.getInstance()));
            }
        } else {
            // Outside a draw getWinner must return a team, since its display name is read at once.
            SwTeam winner = arena.getWinner();
            String displayName = winner.getDisplayName();
            Bukkit.getPluginManager().callEvent(new SwArenaFinishEvent(arena, winner, false));
            // With one player per team the title names the team's first player instead of the
            // team; the set is copied to a list only to index it.
            if(arena.getMaxPlayersPerTeam() == 1) {
                displayName = new ArrayList<SwPlayer>(winner.getPlayers()).get(0).getBukkitPlayer().getName();
            }
            for(SwPlayer player : arena.getPlayers()){
                TitleAPI.sendTitle(player.getBukkitPlayer(), 10, 30, 10,
                        SendManager.getMessage("game.finish.finished", player.getBukkitPlayer(), SkyWars.getInstance()), 
                        SendManager.getMessage("game.finish.winner", player.getBukkitPlayer(), SkyWars.getInstance(), displayName));
            }
            // Each winner gets the win coins and exactly one of four win counters, picked by solo
            // versus team and lucky versus normal.
            for(SwPlayer player : winner.getPlayers()){
                player.addCoins(integerCache.getWinCoins(), true);
                if(arena.isSolo()) {
                    if(arena.isLucky()) {
                        player.setLuckyWins(player.getLuckyWins() + 1);
                    } else {
                        player.setNormalWins(player.getNormalWins() + 1);
                    }
                } else {
                    if(arena.isLucky()) {
                        player.setLuckyTeamWins(player.getLuckyTeamWins() + 1);
                    } else {
                        player.setNormalTeamWins(player.getNormalTeamWins() + 1);
                    }
                }
                // Every configured reward runs as a console command, with %player% replaced by the
                // winner's name.
                for(String s : stringCache.getRewards()) {
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), s.replace("%player%", player.getName()));
                }
            }
            // One firework task is scheduled per 10 ticks of the finish delay: a delay of 5 gives
            // 100 ticks and ten tasks at 0, 10, ... 90, each over the winners alive at that
            // moment.
            for(int i = 0; i < arena.getFinishDelay() * 20; i+=10){
                new BukkitRunnable(){
                    @Override
                    public void run() {
                        for(SwPlayer player : winner.getAlivePlayers()) Fireworks.genFirework(player.getLocation().getLocation());
                    }
                }.runTaskLater(SkyWars.getInstance(), i);
            }
        }
        // 0 until the asynchronous save returns the real game id
        gameIDs.put(arena, 0);
        // The saved id replaces the 0 whenever the thread ends, which may be after the summary has
        // already printed XX.
        new Thread(() -> gameIDs.put(arena, manager.saveGameData(arena, draw, arena.getWinner()))).start();
        List<SwPlayer> list = new ArrayList<>(arena.getAllPlayers());
        Map<SwPlayer, Integer> coins = new HashMap<>();
        // Sorts by the kills of the game, highest first.
        Collections.sort(list, (p1,p2) -> p2.getGameKills() - p1.getGameKills());
        // Each of the top three becomes "name;kills", or "null;0" when there are fewer players;
        // with two players win3 is "null;0" and prints the not-found message with 0 kills.
        String win1 = list.size() > 0 ? list.get(0).getName() +  ";" + list.get(0).getGameKills() :  "null;0";
        String win2 = list.size() > 1 ? list.get(1).getName() +  ";" + list.get(1).getGameKills() :  "null;0";
        String win3 = list.size() > 2 ? list.get(2).getName() +  ";" + list.get(2).getGameKills() :  "null;0";
        // Coins are captured before saving, for the players still in the arena, and the summary
        // reads them from this map.
        arena.getPlayers().forEach(p -> {
            coins.put(p, p.getGameCoins());
            playerManager.savePlayer(p.getBukkitPlayer());
        });
        new BukkitRunnable(){
            public void run(){
                // The 0 stored before the thread started keeps this lookup from unboxing null; a 0
                // id is shown as XX.
                int gameId = gameIDs.get(arena);
                for(SwPlayer player : arena.getPlayers()){
                    String message = SendManager.getMessage("game.finish.notFound", player.getBukkitPlayer(), SkyWars.getInstance());
                    // The summary is filled in and split on line breaks, and each line is sent
                    // centered. {WINNER} is the not-found message on a draw, the player's name
                    // with one player per team, and otherwise the colored team name.
                    for(String s : SendManager.getMessage("game.finish.summary", player.getBukkitPlayer(), SkyWars.getInstance()).replace("{MATCH}", gameId == 0 ? "XX" : String.valueOf(gameId))
                            .replace("{WINNER}", draw ? message : (arena.getMaxPlayersPerTeam() == 1 ? arena.getWinner().getPlayer().getName() : arena.getWinner().getColorDisplayName())).replace("{ARENA}", arena.getName())
                            .replace("{FIRST}", win1.equals("null;0") ? message : win1.split(";")[0]).replace("{SECOND}", win2.equals("null;0") ? message : win2.split(";")[0]).replace("{THIRD}", win3.equals("null;0") ? message : win3.split(";")[0])
                            .replace("{1KILLS}", win1.split(";")[1]).replace("{2KILLS}", win2.split(";")[1]).replace("{3KILLS}", win3.split(";")[1]).replace("{COINS}", String.valueOf(coins.get(player))).split("\\n")){
                        CenteredMessageSender.sendCenteredMessage(player.getBukkitPlayer(), s);
                    }
                }
            }
        }.runTaskLater(SkyWars.getInstance(), arena.getFinishDelay() * 20 / 2);
        // Counted before the delayed check runs, so that check includes this game.
        games++;
        new BukkitRunnable(){
            @Override
            public void run() {
                // A restart needs bungee mode, restart-on-finish and enough games; with a
                // threshold of 3, the third finish of any arena triggers it.
                if(bch.isBungeeMode() && bch.restartOnFinish() && games >= CacheUtils.getCache(IntegerCache.class).getGamesBeforeRestart()){
                    arena.getWorld().getPlayers().forEach(playerManager::sendToBungeeLobby);
                    // Players in the arena world are sent to the lobby first; 100 ticks later
                    // those still there are kicked and the server shuts down.
                    new BukkitRunnable(){
                        @Override
                        public void run() {
                            arena.getWorld().getPlayers().stream().forEach(player -> player.kickPlayer("Restarting..."));
                            Bukkit.shutdown();
                        }
                    }.runTaskLater(SkyWars.getInstance(), 100L);
                } else arena.reset();
            }
            
        }.runTaskLater(SkyWars.getInstance(), arena.getFinishDelay() * 20);
    }
	
}

/*
 * Moves an arena from its starting phase into play and runs the in-game timer until the game ends.
 * start sets the status to ingame, records the start time, removes every team's cells, applies the
 * arena votes, prepares the alive players, announces the start with a message, title and sound,
 * fills the chests and then starts the countdown. The countdown task fires once per second while
 * the status stays ingame. Each run checks events, warns players on whole minutes, refreshes the
 * scoreboards and lowers the countdown, and at zero it hands the arena to FinishState.
 */
package es.zalmetro.skywars.gameplay;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.enums.EnumArenaStatus;
import es.zalmetro.skywars.enums.EnumUpdateScoreboard;
import es.zalmetro.skywars.managers.SoundManager;
import es.zalmetro.skywars.managers.VoteManager;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.objects.SwTeam;
import es.zalmetro.skywars.resources.TitleAPI;
import es.zalmetro.skywars.utils.ManagerUtils;

import org.bukkit.scheduler.BukkitRunnable;

public class GameState {
	
	public static void start(final Arena arena){
		
		arena.setStatus(EnumArenaStatus.ingame);
		
		arena.setStartTime();
		
		// Remueve todas las celdas de todos los equipos
		for(SwTeam team : arena.getTeams()){
			team.getCellGenerator().removeCells();
		}
		
		// Ejecuta las votaciones de la arena
		ManagerUtils.getManager(VoteManager.class).execute(arena);
		
		// Procesa todos los jugadores
		setupPlayers(arena);
		
		// Envia un mensaje a todos los jugadores de comienzo del juego
		arena.sendMessage("game.ingame.start", true);
		
		// Muestra un Title a todos los jugadores
		for(SwPlayer pl : arena.getPlayers()){
			TitleAPI.sendTitle(pl.getBukkitPlayer(), 0, 20, 10, SendManager.getMessage("game.ingame.startTitle", pl.getBukkitPlayer(), SkyWars.getInstance()), SendManager.getMessage("game.ingame.startSubtitle", pl.getBukkitPlayer(), SkyWars.getInstance()));
		}
		
		// Reproduce un sonido a todos los jugadores
		SoundManager.playSound("game.ingame.gameStart", arena.getBukkitPlayers());
		
		// Rellena todos los cofres
		arena.fillChests();
		
		// Activa el countdown de lo que queda de juego
		startIngameCountdown(arena);
		
	}
	
	/**
	 * The countdown is created before the scoreboards are set, so the first board already shows
	 * its starting value.
	 */
	private static void startIngameCountdown(final Arena arena){
		
		// Crea el countdown
		arena.putIngameCountdown();
		
		// Actualiza los ScoreBoards
		Scoreboards.setScoreboard(arena);
		
		new BukkitRunnable(){
			public void run(){
				// If anything moves the arena out of ingame, the task stops here, so it cannot
				// keep ticking into the arena's next game.
				if(!arena.getStatus().equals(EnumArenaStatus.ingame)){
					cancel();
					return;
				}
				
				// Comprueba los eventos activados
				arena.checkEvents();
				
				// cancel only prevents future runs; the steps below still run once more on this
				// tick after FinishState.start is called.
				if(arena.getCountdown() == 0){
					cancel();
					FinishState.start(arena, true);
				}
				// At exactly 60 seconds the singular warning is sent; any other whole minute uses
				// the plural message with the minute count, for example 180 / 60 = 3.
				if(arena.getCountdown() == 60){
					// Envia un ActionBar warn a todos los jugadores
					for(SwPlayer player : arena.getPlayers()){
						TitleAPI.sendActionBar(player.getBukkitPlayer(), SendManager.getMessage("arenaEvents.arenaFinish.timeWarningS", player.getBukkitPlayer(), SkyWars.getInstance()), 5, 10, 5);
					}
				}else{
					if(arena.getCountdown()%60 == 0 && arena.getCountdown() != 0){
						// Envia un ActionBar warn a todos los jugadores
						for(SwPlayer player : arena.getPlayers()){
							TitleAPI.sendActionBar(player.getBukkitPlayer(), SendManager.getMessage("arenaEvents.arenaFinish.timeWarning", player.getBukkitPlayer(), SkyWars.getInstance(), arena.getCountdown()/60), 5, 10, 5);
						}
					}
				}
				
				arena.sendActiveEvents();
				
				Scoreboards.updateArena(arena, EnumUpdateScoreboard.EVENT_COUNTDOWN);
				
				Scoreboards.updateArena(arena, EnumUpdateScoreboard.COUNTDOWN);
				
				// The decrement comes after the scoreboard updates, so the board shows the current
				// value. A countdown of 300 reaches zero on the 301st run, about 301 seconds after
				// start.
				arena.setCountdown(arena.getCountdown()-1);
				
			}
		}.runTaskTimer(SkyWars.getInstance(), 20L, 20L);
		
	}
	
	private static void setupPlayers(final Arena arena){
		
		for(SwPlayer pl : arena.getAlivePlayers()){
			pl.getBukkitPlayer().closeInventory();
			pl.getBukkitPlayer().getInventory().clear();
			// Every alive player gets 4000 ms of invincibility as the game begins.
			pl.setInvincibleMillis(4000);
		}
		
		if(arena.isLucky()){
			arena.getAlivePlayers().forEach(player->{
				if(player.getSelectedLuckyKit() != null){
					player.getSelectedLuckyKit().equip(player);
					// The kit modifiers multiply the current values. For example, a max health of
					// 20 with a health mod of 1.5 becomes 30.
					player.getBukkitPlayer().setMaxHealth(player.getBukkitPlayer().getMaxHealth()*(player.getSelectedLuckyKit().getHealthMod()));
					player.getBukkitPlayer().setWalkSpeed(player.getBukkitPlayer().getWalkSpeed()*((float)player.getSelectedLuckyKit().getSpeedMod()));
				}
				// Solo arenas add to the solo play counter and team arenas add to the team
				// counter, whether or not a kit is selected.
				if(arena.isSolo()){
					player.setLuckyPlayed(player.getLuckyPlayed()+1);
				}else{
					player.setLuckyTeamPlayed(player.getLuckyTeamPlayed()+1);
				}
				// Health is set after the max health changes, so each player starts at the new
				// full value.
				player.getBukkitPlayer().setHealth(player.getBukkitPlayer().getMaxHealth());
			});
		}else{
			arena.getAlivePlayers().forEach(player->{
				if(player.getSelectedNormalKit() != null){
					player.getSelectedNormalKit().equip(player);
					player.getBukkitPlayer().setMaxHealth(player.getBukkitPlayer().getMaxHealth()*(player.getSelectedNormalKit().getHealthMod()));
					player.getBukkitPlayer().setWalkSpeed(player.getBukkitPlayer().getWalkSpeed()*((float)player.getSelectedNormalKit().getSpeedMod()));
				}
				if(arena.isSolo()){
					player.setNormalPlayed(player.getNormalPlayed()+1);
				}else{
					player.setNormalTeamPlayed(player.getNormalTeamPlayed()+1);
				}
				player.getBukkitPlayer().setHealth(player.getBukkitPlayer().getMaxHealth());
			});
		}
		
	}
	
}

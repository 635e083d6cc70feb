package es.zalmetro.skywars.gameplay;

import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.cache.BooleanCache;
import es.zalmetro.skywars.enums.EnumArenaStatus;
import es.zalmetro.skywars.enums.EnumUpdateScoreboard;
import es.zalmetro.skywars.managers.SoundManager;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.utils.CacheUtils;

import org.bukkit.scheduler.BukkitRunnable;

public class LobbyState {
	
	public static void startArena(final Arena arena){
		
		// Only starts from lobby with at least the minimum players. Calls while already starting
		// do nothing.
		if(!arena.getStatus().equals(EnumArenaStatus.lobby) || arena.getMinPlayers() > arena.getPlayers().size()) return;
		
		// Define el countdown por defecto
		arena.putDefCountdown();
		
		// Cambia el estado de la arena
		arena.setStatus(EnumArenaStatus.starting);
		
		// Obtiene el BooleanCache
		final BooleanCache cache = CacheUtils.getCache(BooleanCache.class);
		
		// Obtiene el booleano de si se puede cancelar
		final boolean stop = cache.isCanCancelStart();
		
		for(SwPlayer pl : arena.getPlayers()){
			pl.getBukkitPlayer().setLevel(arena.getCountdown());
			// Shows a full experience bar at the start.
			pl.getBukkitPlayer().setExp(0.9999f);
		}
		
		new BukkitRunnable(){
			public void run(){
				
				// A forced start leaves the starting status; this timer then stops, so it cannot
				// count down again in the arena's next game.
				if(!arena.getStatus().equals(EnumArenaStatus.starting)){
					cancel();
					return;
				}
				
				// Stopping below the minimum only happens when cancelling is allowed. Otherwise
				// the countdown goes on.
				if(arena.getPlayers().size() < arena.getMinPlayers() && stop){
					
					// Envia el mensaje de detencion del countdown
					arena.sendMessage("game.lobby.stopped", true);
					// Vuelve la arena al estado de lobby
					arena.setStatus(EnumArenaStatus.lobby);
					
					cancel();
					
					return;
					
				}
				
				// A full arena cuts the countdown down to the full countdown but never raises it.
				if(arena.isFull() && arena.getCountdown() > arena.getFullCountdown()){
					arena.setCountdown(arena.getFullCountdown());
				}
				
				arena.setCountdown(arena.getCountdown()-1);
				
				// Actualiza el scoreboard
				Scoreboards.updateArena(arena, EnumUpdateScoreboard.COUNTDOWN);
				
				int actual = arena.getCountdown();
				
				if(actual <= 0){
					// Ejecuta el StartState
					StartState.start(arena);
					cancel();
					return;
				}
				
				// Announces at 60, 30, 20 and 10, and on each of the last 5 seconds; at 1 the
				// singular message is used.
				if(actual == 60 || actual == 30 || actual == 20 || actual == 10 || actual <= 5){
					
					if(actual == 1){
						// Envia el ultimo mensaje de countdown
						arena.sendMessage("game.lobby.countdownS", true);
					}else{
						// Envia el mensaje de countdown
						arena.sendMessage("game.lobby.countdown", true, actual);
					}
					// Reproduce el sonido
					SoundManager.playSound("game.lobby.countdown", arena.getBukkitPlayers());
				}
				
				arena.getPlayers().forEach(player->{
					player.getBukkitPlayer().setLevel(arena.getCountdown());
					// The bar shows the fraction of time left, e.g. 15 of 30 gives 0.5.
					player.getBukkitPlayer().setExp((float) arena.getCountdown()/arena.getDefCountdown());
				});
				
			}
		}.runTaskTimer(SkyWars.getInstance(), 20L, 20L);
		
	}
	
}

package es.zalmetro.skywars.events;

import es.zalmetro.skywars.cache.IntegerCache;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.utils.CacheUtils;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class SwPlayerDeathEvent extends Event{

	private static final HandlerList handlers = new HandlerList();
	
	private Arena arena;
	private SwPlayer player;
	
	private SwPlayer killer;
	private int killCoins;

	private int assistCoins;
	private Set<SwPlayer> assists;
	
	/**
	 * Kill and assist coin amounts are read from IntegerCache here, so listeners that change them
	 * affect only this death. Later cache changes do not reach an event already built.
	 */
	public SwPlayerDeathEvent(Arena arena, SwPlayer player, SwPlayer killer, Set<SwPlayer> assists) {
		this.arena = arena;
		this.player = player;
		this.killer = killer;
		this.assists = assists;
		IntegerCache cache = CacheUtils.getCache(IntegerCache.class);
		this.killCoins = cache.getKillCoins();
		this.assistCoins = cache.getAssistCoins();
	}
	
	public static HandlerList getHandlerList() {
        return handlers;
    }
	
	/** Recibe la arena donde ha ocurrido la muerte del jugador
	 * 
	 * @return Arena donde ha ocurrido la muerte
	 */
	public Arena getArena() {
		return arena;
	}
	
	/** Devuelve el jugador al que han matado
	 * 
	 * @return Jugador al que se ha matado
	 */
	public SwPlayer getPlayer() {
		return player;
	}
	
	/** Devuelve el jugador al que mató
	 * 
	 * @return Jugador que mata
	 */
	public SwPlayer getKiller() {
		return killer;
	}
	
	/** Seleccionar el nuevo asesino de el jugador
	 * 
	 * @param killer Nuevo jugador asesino de el player
	 */
	public void setKiller(SwPlayer killer) {
		// Only a player in this same arena can become the killer; others are ignored without
		// notice. Because killer.getArena() is called, the argument must not be null.
		if(arena.equals(killer.getArena())) this.killer = killer;
	}

	/** Monedas que ganará el asesino si lo hay
	 * 
	 * @return Monedas que ganará el asesino
	 */
	public int getKillCoins() {
		return killCoins;
	}
	
	/** Seleccionar monedas que ganará el asesino
	 * 
	 * @param killCoins Monedas celecionadas para el asesino
	 */
	public void setKillCoins(int killCoins) {
		this.killCoins= killCoins;
	}
	
	/** Recibe todos los jugadores que asisitieron a la muerte del jugador
	 * 
	 * @return Set con todos lo que asistieron a la muerte
	 */
	public Set<SwPlayer> getAssists(){
		// Returns a copy; use setAssists to change the assist list.
		return new HashSet<>(assists);
	}
	
	/** Selecciona a todos los jugadores que asistieron a la muerte del jugador
	 * 
	 * @param set Set con todos los jugadores asignados para la asistencia de la muerte
	 */
	public void setAssists(Set<SwPlayer> set) {
		// A new set: the one given to the constructor is a key set of the player's assists, which
		// takes no additions.
		assists = new HashSet<>();
		// Players from another arena are dropped, so the result can be smaller than the set passed
		// in, or empty.
		for(SwPlayer player : set) if(arena.equals(player.getArena())) assists.add(player);
	}
	
	/** Devuelve las monedas que ganarán todos los asistentes
	 * 
	 * @return Monedas que reciben todos los asistentes
	 */
	public int getAssistCoins() {
		return assistCoins;
	}
	
	/** Selecciona las nuevas monedas que ganarán todos los asistentes
	 * 
	 * @param assistCoins Nuevas monedas que ganarán todos los asistentes
	 */
	public void setAssistCoins(int assistCoins) {
		this.assistCoins = assistCoins;
	}
	
	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
	
}

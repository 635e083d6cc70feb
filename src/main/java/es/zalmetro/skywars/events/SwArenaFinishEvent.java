package es.zalmetro.skywars.events;

import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.objects.SwTeam;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired once when an arena ends, before titles, rewards and stats are handed out.
 */
public class SwArenaFinishEvent extends Event {

	private static final HandlerList handlers = new HandlerList();
	
	private Arena arena;
	private SwTeam winner;
	private boolean draw;
	
	/**
	 * FinishState passes a null winner with draw true, so listeners must check isDraw before using
	 * the winner.
	 */
	public SwArenaFinishEvent(Arena arena, SwTeam winner, boolean draw) {
		this.arena = arena;
		this.winner = winner;
		this.draw = draw;
	}
	
	/** Devuelve la arena que finalizó
	 * 
	 * @return Arena finalizada
	 */
	public Arena getArena() {
		return arena;
	}
	
	/** Devuelve el equipo ganador
	 * 
	 * @return Equipo ganador
	 */
	public SwTeam getWinner() {
		return winner;
	}
	
	/** En caso de que haya habido un empate
	 * 
	 * @return Si hubo empate se devuelve true, si no un false
	 */
	public boolean isDraw() {
		return draw;
	}
	
	public static HandlerList getHandlerList() {
        return handlers;
    }
	
	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
	
}

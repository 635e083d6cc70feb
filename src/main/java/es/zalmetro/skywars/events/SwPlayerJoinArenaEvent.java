package es.zalmetro.skywars.events;

import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.objects.SwPlayer;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class SwPlayerJoinArenaEvent extends Event implements Cancellable{

	private static final HandlerList handlers = new HandlerList();
	private boolean cancelled;
	
	private SwPlayer player;
	private Arena arena;
	private int beforePlayers;
	private int afterPlayers;
	
	/**
	 * Player counts are taken at construction, so the event must be built before the player is
	 * added to the arena. For example, 3 players give before 3 and after 4.
	 */
	public SwPlayerJoinArenaEvent(SwPlayer player, Arena arena) {
		this.player = player;
		this.arena = arena;
		this.cancelled = false;
		this.beforePlayers = arena.getPlayers().size();
		// Computed once; cancelling the event or later joins do not update it.
		this.afterPlayers = beforePlayers + 1;
	}
	
	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
	
	/** Jugador que entra en la arena
	 * 
	 * @return Jugador que entra en la arena
	 */
	public SwPlayer getPlayer() {
		return player;
	}
	
	/** Arena a la que se une el jugador
	 * 
	 * @return Arena a la que se une el jugador
	 */
	public Arena getArena() {
		return arena;
	}
	
	/** Devuelve la cantidad de jugadores que había en la arena antes de que este jugador se uniese
	 * 
	 * @return Cantidad anterior de jugadores
	 */
	public int getBeforePlayers() {
		return beforePlayers;
	}
	
	/** Devuelve los jugadores que habrá después de que se una el jugador
	 * 
	 * @return Cantidad actual de jugadores
	 */
	public int getAfterPlayers() {
		return afterPlayers;
	}
	
	public static HandlerList getHandlerList() {
        return handlers;
    }
	
	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
	
}

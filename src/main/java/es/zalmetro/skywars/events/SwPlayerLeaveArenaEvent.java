package es.zalmetro.skywars.events;

import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.objects.SwPlayer;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class SwPlayerLeaveArenaEvent extends Event{

	private static final HandlerList handlers = new HandlerList();
	
	private SwPlayer player;
	private Arena arena;
	private int beforePlayers;
	private int afterPlayers;
	
	/**
	 * Counts are taken at construction, so the player must still be listed in the arena. For
	 * example, 4 players give before 4 and after 3; an empty arena would give -1.
	 */
	public SwPlayerLeaveArenaEvent(SwPlayer player, Arena arena) {
		this.player = player;
		this.arena = arena;
		this.beforePlayers = arena.getPlayers().size();
		this.afterPlayers = beforePlayers - 1;
	}
	
	/** Devuelve el jugador que dejó la arena
	 * 
	 * @return Jugador que deja la arena
	 */
	public SwPlayer getPlayer() {
		return player;
	}
	
	/** Devuelve la arena que deja el jugador
	 * 
	 * @return Arena que deja el jugador
	 */
	public Arena getArena() {
		return arena;
	}
	
	/** Devuelve la cantidad de jugadores que hay en la arena antes de que deje un un jugador
	 * 
	 * @return Cantidad de jugadores antes de que se vaya el jugador
	 */
	public int getBeforePlayers() {
		return beforePlayers;
	}
	
	/** Devuelve la cantidad de jugadores que habrá en la arena después de que deje un jugador
	 * 
	 * @return Cantidad de jugadores después de que se vaya el jugador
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

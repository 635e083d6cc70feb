package es.zalmetro.skywars.events;

import es.zalmetro.skywars.objects.ChestType;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class SwAddingChestTypeEvent extends Event{

	private static final HandlerList handlers = new HandlerList();
	private Set<ChestType> chestTypes = new HashSet<>();
	
	/** Devuelve un set de todos los ChestTypes
	 * 
	 * @return Set de ChestTypes creados
	 */
	public Set<ChestType> getChestTypes() {
		// Returns a copy, so adding to the returned set registers nothing; listeners must call
		// addChestType.
		return new HashSet<>(chestTypes);
	}
	
	/** Añade un nuevo tipo de cofre
	 * 
	 * @param type Chesttype que se añade al set
	 */
	public void addChestType(ChestType type) {
		// Set semantics: a ChestType equal to one already added is ignored.
		chestTypes.add(type);
	}
	
	public static HandlerList getHandlerList() {
        return handlers;
    }
	
	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
	
}

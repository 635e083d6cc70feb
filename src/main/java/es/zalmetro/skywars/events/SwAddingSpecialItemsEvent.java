package es.zalmetro.skywars.events;

import es.zalmetro.skywars.specialitems.SpecialItem;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Listeners register their special items here through addSpecialItem.
 */
public class SwAddingSpecialItemsEvent extends Event{

	private static final HandlerList handlers = new HandlerList();
	
	private Set<SpecialItem> specialItems = new HashSet<>();
	
	public static HandlerList getHandlerList() {
        return handlers;
    }
	
	/** Añade un nuevo specialitem
	 * 
	 * @param item SpecialItem que se añade al set
	 */
	public void addSpecialItem(SpecialItem item) {
		specialItems.add(item);
	}
	
	/** Recibe todos los SpecialItems
	 * 
	 * @return Un set con todos los items especiales creados
	 */
	public Set<SpecialItem> getSpecialItems(){
		// Returns the live set rather than a copy, so changes made through it also reach the
		// event's own set.
		return specialItems;
	}
	
	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
	
}

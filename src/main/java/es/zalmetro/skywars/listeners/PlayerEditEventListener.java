/*
 * Runs the arena event editor. The "eventMenu" list removes an event when its entry is clicked,
 * and opens the editor when a slot past the last event is clicked. The editor shows a carousel of
 * registered event types, with the selected one at slot 4, plus start and finish second counters
 * and a done button that adds a configured copy to the arena. Two static maps keyed by player hold
 * the state: editMode gives the arena under edit and must have an entry before the menu is
 * clicked, and editEvent holds the carousel offset. The counters live in item display names and
 * are parsed back by removing the localized label.
 */
package es.zalmetro.skywars.listeners;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.arenaevents.ArenaEvent;
import es.zalmetro.skywars.comparators.EventComparator;
import es.zalmetro.skywars.managers.ArenaEventManager;
import es.zalmetro.skywars.managers.SoundManager;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.objects.SwEnchantment;
import es.zalmetro.skywars.resources.CustomHead;
import es.zalmetro.skywars.resources.ItemBuilder;
import es.zalmetro.skywars.resources.multiinventory.InventoryRows;
import es.zalmetro.skywars.resources.multiinventory.MultiInventoryClickEvent;
import es.zalmetro.skywars.resources.multiinventory.PlayerMultiInventory;
import es.zalmetro.skywars.setup.OpenEventList;
import es.zalmetro.skywars.utils.ManagerUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class PlayerEditEventListener implements Listener {
	
	/**
	 * Arena each player is editing; read by the list click and by done().
	 */
	public static Map<Player, Arena> editMode;
	/**
	 * Carousel offset per player. It is reset to 0 when the editor opens and changed by addSlot.
	 */
	public static Map<Player, Integer> editEvent;
	
	/**
	 * Every construction replaces both static maps, dropping any entries held in them.
	 */
	public PlayerEditEventListener() {
		editMode = new HashMap<>();
		editEvent=new HashMap<>();
	}
	
	@EventHandler
	public void click(MultiInventoryClickEvent event) {
		if (!SkyWars.isGame())
			return;
		if (!event.getMultiInventory().getId().equals("eventMenu"))
			return;
		event.setCancelled(true);
		Arena arena = editMode.get(event.getPlayer());		
		// Copies the arena's events so sorting does not reorder the arena's own list.
		List<ArenaEvent> eventListall = new ArrayList<>(arena.getEvents());
		// A slot at or past the event count opens the editor. For example, with 3 events,
		// multi-slots 3 and up are free slots.
		if (eventListall.size()<=event.getMultiSlot()){
			//Open the event editor
			SoundManager.playSound("editor.events.openEditor", event.getPlayer());
			this.openEditInv(event.getPlayer());
			return;
		}
		// The multi-slot index is applied to this sorted copy.
		Collections.sort(eventListall, new EventComparator());
		ArenaEvent swEvent = eventListall.get(event.getMultiSlot());
		// The clicked item's colour-stripped name must match the event found at that index,
		// otherwise the click does nothing.
		if (!swEvent.getName().equals(ChatColor.stripColor(event.getInventory().getItem(event.getInvSlot()).getItemMeta().getDisplayName())))
			return;
		arena.removeEvent(swEvent);
		// Reopening the list redraws it without the removed event.
		OpenEventList.open(event.getPlayer(), arena);
		SoundManager.playSound("editor.events.remove", event.getPlayer());
	}
	
	public void openEditInv(Player player) {
		editEvent.put(player, 0);
		// The editor is a single four-row page. The plain click handler recognises it by its
		// localized title, not by this id.
		PlayerMultiInventory inv = new PlayerMultiInventory(SendManager.getMessage("inventory.eventEdit.title", player, SkyWars.getInstance()), InventoryRows.FOUR, 1, player, "eventEditor");
		inv.setItem(0, ItemBuilder.name(CustomHead.WOOD_LEFT.getHead(), SendManager.getMessage("inventory.generic.previous", player, SkyWars.getInstance())));
		inv.setItem(8, ItemBuilder.name(CustomHead.WOOD_RIGHT.getHead(), SendManager.getMessage("inventory.generic.next", player, SkyWars.getInstance())));
		//now events...
		int index = -3;
		for (int i = 1; i < 8; i++){
			ArenaEvent event = this.getEventItem(index);
			inv.setItem(i, ItemBuilder.name(event.getMainItem(), ChatColor.GREEN + event.getName()));
			index++;
		}
		// Both counters start from the defaults of the event at index 0, which is the one shown at
		// slot 4.
		ArenaEvent event = this.getEventItem(0);
		inv.setItem(22, ItemBuilder.name(Material.STAINED_CLAY, (short)5, 1, SendManager.getMessage("inventory.eventEdit.startSecond", player, SkyWars.getInstance()) + event.getStartSecond()));
		// Start controls sit on row three (20 to 24) and finish controls on row four (29 to 33),
		// each around its value item at 22 or 31.
		inv.setItem(20, ItemBuilder.name(CustomHead.STONE_LEFT.getHead(), ChatColor.RED + "-10"));
		inv.setItem(21, ItemBuilder.name(CustomHead.WOOD_LEFT.getHead(), ChatColor.RED + "-1"));
		inv.setItem(23, ItemBuilder.name(CustomHead.WOOD_RIGHT.getHead(), ChatColor.RED + "+1"));
		inv.setItem(24, ItemBuilder.name(CustomHead.STONE_RIGHT.getHead(), ChatColor.RED + "+10"));
		inv.setItem(31, ItemBuilder.name(Material.STAINED_CLAY, (short)5, 1, SendManager.getMessage("inventory.eventEdit.finishSecond", player, SkyWars.getInstance()) + event.getFinishSecond()));
		inv.setItem(29, ItemBuilder.name(CustomHead.STONE_LEFT.getHead(), ChatColor.RED + "-10"));
		inv.setItem(30, ItemBuilder.name(CustomHead.WOOD_LEFT.getHead(), ChatColor.RED + "-1"));
		inv.setItem(32, ItemBuilder.name(CustomHead.WOOD_RIGHT.getHead(), ChatColor.RED + "+1"));
		inv.setItem(33, ItemBuilder.name(CustomHead.STONE_RIGHT.getHead(), ChatColor.RED + "+10"));
		inv.setItem(13, ItemBuilder.name(Material.STAINED_CLAY, (short)5, 1, SendManager.getMessage("inventory.eventEdit.done", player, SkyWars.getInstance())));
		// The enchantment marks slot 4 as the selected event type.
		ItemStack ench = inv.getItem(4);
		ench.addUnsafeEnchantment(new SwEnchantment(), 0);
		inv.setItem(4, ench);
		inv.openFirst();
	}
	
	@EventHandler
	public void click(InventoryClickEvent event) {
		if (!SkyWars.isGame())
			return;
		if (!(event.getWhoClicked() instanceof Player))
			return;
		Player player = (Player) event.getWhoClicked();
		if (event.getClickedInventory()==null)
			return;
		// This is a plain Bukkit click, so the editor is recognised by comparing the clicked
		// inventory's title with the player's localized editor title.
		String name = SendManager.getMessage("inventory.eventEdit.title", player, SkyWars.getInstance());
		if (!event.getClickedInventory().getTitle().equals(name))
			return;
		Inventory inv = event.getClickedInventory();
		// Every click inside the editor is cancelled, including clicks on slots without an action.
		event.setCancelled(true);
		// Clicking a carousel item moves it to the centre. Slot 1 is three left of slot 4, so it
		// steps -3, and slot 7 steps +3. The arrow slots 0 and 8 step by one, and slot 4 itself
		// does nothing.
		switch(event.getSlot()) {
		case 0:
			addSlot(inv, -1, player);
			break;
		case 3:
			addSlot(inv, -1, player);
			break;
		case 2:
			addSlot(inv, -2, player);
			break;
		case 1:
			addSlot(inv, -3, player);
			break;
		case 8:
			addSlot(inv, 1, player);
			break;
		case 5:
			addSlot(inv, 1, player);
			break;
		case 6:
			addSlot(inv, 2, player);
			break;
		case 7:
			addSlot(inv, 3, player);
			break;
		case 20:
			addStartSeconds(inv, -10, player);
			break;
		case 21:
			addStartSeconds(inv, -1, player);
			break;
		case 23:
			addStartSeconds(inv, 1, player);
			break;
		case 24:
			addStartSeconds(inv, 10, player);
			break;
		case 29:
			addFinishSecond(inv, -10, player);
			break;
		case 30:
			addFinishSecond(inv, -1, player);
			break;
		case 32:
			addFinishSecond(inv, 1, player);
			break;
		case 33:
			addFinishSecond(inv, 10, player);
			break;
		case 13:
			done(player, inv);
			break;
		}
	}
	
	/**
	 * The offset accumulates without bounds, and getEventItem wraps each index into the event
	 * list.
	 */
	public void addSlot(Inventory inv, int val, Player player) {
		SoundManager.playSound("editor.events.editor.setEventType", player);
		int offset = editEvent.get(player);
		offset+=val;
		editEvent.put(player, offset);
		int index = -3 + offset;

		ArenaEvent selectedEvent = null;
		for (int i = 1; i < 8; i++){
			ArenaEvent event = this.getEventItem(index);
			inv.setItem(i, ItemBuilder.name(event.getMainItem(), ChatColor.GREEN + event.getName()));
			// Slot 4 is the middle of the seven carousel slots, so its event becomes the
			// selection.
			if (i==4){
				selectedEvent = event;
			}
			index++;
		}
		ItemStack i = inv.getItem(31);
		// Instant events turn the finish item into a barrier. addFinishSecond ignores a barrier
		// and done() uses 0 as the finish in that case.
		if (selectedEvent.isInstant()){
			i.setType(Material.BARRIER);
		}else{
			i.setType(Material.STAINED_CLAY);
			i.setDurability((short)5);
		}
		inv.setItem(31, i);
		// Slot 4 was just replaced, so the enchantment marker is added again.
		ItemStack item = inv.getItem(4);
		item.addUnsafeEnchantment(new SwEnchantment(), 0);
		inv.setItem(4, item);
	}
	
	private void addStartSeconds(Inventory inv, int val, Player player) {
		SoundManager.playSound("editor.events.editor.setStartSeconds", player);
		String name = SendManager.getMessage("inventory.eventEdit.startSecond", player, SkyWars.getInstance());
		// Removing the localized label leaves only the number, which is parsed back.
		int base = Integer.parseInt(inv.getItem(22).getItemMeta().getDisplayName().replace(name, ""));
		int finishSecond = Integer.parseInt(inv.getItem(31).getItemMeta().getDisplayName().replace(SendManager.getMessage("inventory.eventEdit.finishSecond", player, SkyWars.getInstance()), ""));
		// If the finish value is above the new start, the start jumps to the finish. For example,
		// start 5, finish 20 and +1 gives 20, while start 30, finish 20 and +1 gives 31.
		if (finishSecond>base+val)
			base=finishSecond;
		else
			base+=val;
		// Clamps at 0, so start 4 with -10 stores 0.
		if (base<0)
			base=0;
		inv.setItem(22, ItemBuilder.name(Material.STAINED_CLAY, (short)5, 1, name + base));
	}
	
	private void addFinishSecond(Inventory inv, int val, Player player) {
		// Instant events have no finish second, so the buttons do nothing and play no sound.
		if (inv.getItem(31).getType()==Material.BARRIER)
			return;
		SoundManager.playSound("editor.events.editor.setFinishSeconds", player);
		String name = SendManager.getMessage("inventory.eventEdit.finishSecond", player, SkyWars.getInstance());
		int startSecond = Integer.parseInt(inv.getItem(22).getItemMeta().getDisplayName().replace(SendManager.getMessage("inventory.eventEdit.startSecond", player, SkyWars.getInstance()), ""));
		int base = Integer.parseInt(inv.getItem(31).getItemMeta().getDisplayName().replace(name, ""));
		// The finish value is capped at the start value. For example, start 20, finish 15 and +10
		// gives 20, while finish 15 and -10 gives 5.
		if (base+val>startSecond)
			base=startSecond;
		else
			base+=val;
		if (base<0)
			base=0;
		inv.setItem(31, ItemBuilder.name(Material.STAINED_CLAY, (short)5, 1, name + base));
	}
	
	public void done(Player player, Inventory inv) {
		SoundManager.playSound("editor.events.editor.done", player);
		ArenaEventManager manager = ManagerUtils.getManager(ArenaEventManager.class);
		// The selected type is looked up by the colour-stripped name of the centre item.
		ArenaEvent event = manager.getEventByName(ChatColor.stripColor(inv.getItem(4).getItemMeta().getDisplayName()));
		int sstart = Integer.parseInt(inv.getItem(22).getItemMeta().getDisplayName().replace(SendManager.getMessage("inventory.eventEdit.startSecond", player, SkyWars.getInstance()), ""));
		// Instant events are stored with finish 0, whatever the finish item shows.
		int sfinish = event.isInstant() ? 0 : Integer.parseInt(inv.getItem(31).getItemMeta().getDisplayName().replace(SendManager.getMessage("inventory.eventEdit.finishSecond", player, SkyWars.getInstance()), ""));
		Arena arena = editMode.get(player);
		// A clone carrying the chosen seconds is added, so the registered event in the manager is
		// never changed. The list is then reopened.
		arena.addEvent(event.clone(sstart, sfinish));
		OpenEventList.open(player, arena);
	}
	
	/**
	 * Returns the registered event at a wrapped index, re-reading the manager's list on every
	 * call. The loops remove whole multiples of the size, so with 5 events -12 becomes -7, then
	 * -2, then 3.
	 */
	public ArenaEvent getEventItem(int base) {
		ArenaEventManager manager = ManagerUtils.getManager(ArenaEventManager.class);
		List<ArenaEvent> events = new ArrayList<>(manager.getEvents());
		// wrap the index around the event list in both directions
		while (base<0)
			base=events.size()+base;
		while (base>=events.size())
			base=base-events.size();
		return events.get(base);
	}
 }

/*
 * Opens a paged chest menu listing an arena's events for editing. The command entry point accepts
 * only a player whose args[1] names an existing arena in setting status without random events,
 * then passes to the menu builder. The builder sorts a copy of the events, covers every page with
 * a new-event button, writes one item per event into the leading slots and records the player
 * against the arena in PlayerEditEventListener.editMode.
 */
package es.zalmetro.skywars.setup;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.arenaevents.ArenaEvent;
import es.zalmetro.skywars.comparators.EventComparator;
import es.zalmetro.skywars.enums.EnumArenaStatus;
import es.zalmetro.skywars.listeners.PlayerEditEventListener;
import es.zalmetro.skywars.managers.ArenaManager;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.resources.ItemBuilder;
import es.zalmetro.skywars.resources.multiinventory.InventoryRows;
import es.zalmetro.skywars.resources.multiinventory.PlayerMultiInventory;
import es.zalmetro.skywars.resources.oldtonew.MultiSound;
import es.zalmetro.skywars.utils.ManagerUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class OpenEventList {

	@EventHandler
	public static void open(CommandSender s, String[] args) {
		if (!(s instanceof Player)) {
			SendManager.sendMessage("commands.error.playerCommand", s, SkyWars.getInstance());
			return;
		}
		Player p = (Player) s;
		Arena a = ManagerUtils.getManager(ArenaManager.class).getArenaByName(args[1]);
		if (a == null) {
			SendManager.sendMessage("commands.error.arenaNoExist", s, SkyWars.getInstance());
			return;
		}
		if (!a.getStatus().equals(EnumArenaStatus.setting)) {
			SendManager.sendMessage("commands.error.needEditMode", s, SkyWars.getInstance());
			return;
		}
		if (a.isRandomEvents()) {
			SendManager.sendMessage("commands.error.randomEvents", s, SkyWars.getInstance());
			return;
		}
		open(p, a);
	}
	
	public static void open(Player p, Arena arena) {
		MultiSound.BLOCK_CHEST_OPEN.playSound(p);
		// Sorting a copy leaves the arena's own event order untouched.
		List<ArenaEvent> events = new ArrayList<ArenaEvent>(arena.getEvents());
		Collections.sort(events, new EventComparator());
		// Capacity is the event count plus the slot count of InventoryRows.FIVE, so slots after
		// the last event keep the new-event button, even when there are no events.
		PlayerMultiInventory inv = new PlayerMultiInventory(SendManager.getMessage("inventory.eventEdit.listTitle", p, SkyWars.getInstance()), events.size()+InventoryRows.FIVE.getSlots(), InventoryRows.FIVE, p, "eventMenu");
		ItemStack add = ItemBuilder.name(new ItemStack(Material.STAINED_GLASS, 1, (short) 5), SendManager.getMessage("inventory.eventEdit.newEvent", p, SkyWars.getInstance()));
		// Fill every page with the new-event button; the events then take their slots
		for(Inventory i : inv.getInventories().values()) {
			for(int c = 0; c < inv.getRows().getSlots(); c++) {
				i.setItem(c, add);
			}
		}
		int c=0;
		for(ArenaEvent e : events) {
			// Lore is the start second, then the finish second or, for an instant event, the
			// delete hint; a timed event gets the delete hint appended below, so it ends with
			// three lines and an instant one with two.
			ItemStack it = ItemBuilder.nameLore(e.getMainItem(), Arrays.asList(SendManager.getMessage("inventory.eventEdit.startSecond", p, SkyWars.getInstance())+e.getStartSecond(), !e.isInstant() ? SendManager.getMessage("inventory.eventEdit.finishSecond", p, SkyWars.getInstance())+e.getFinishSecond() : SendManager.getMessage("inventory.eventEdit.delete", p, SkyWars.getInstance())), ChatColor.GREEN+e.getName());
			if(!e.isInstant()) {
				ItemMeta m = it.getItemMeta();
				List<String> lore = m.getLore();
				lore.add(SendManager.getMessage("inventory.eventEdit.delete", p, SkyWars.getInstance()));
				m.setLore(lore);
				it.setItemMeta(m);
			}
			inv.setItem(c, it);
			c++;
		}
		inv.openFirst();
		// Done after the menu opens; the entry ties this player to the arena being edited.
		PlayerEditEventListener.editMode.put(p, arena);
	}
}

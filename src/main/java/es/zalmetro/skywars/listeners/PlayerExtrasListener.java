/*
 * Runs the extras menus, where players pick or buy a cage ("cell") design and an arrow particle. A
 * click in the "extras" multi-inventory opens either the cell list or the arrow list. Each list is
 * rebuilt for the viewing player, with name colour, price lore and permission overlays. A click in
 * a list selects an entry the player owns, that is free or that they bypass, or else buys it with
 * coins; the same page is then rebuilt so the highlight and the coin display refresh. Cells sit at
 * the slot equal to their id, while arrows are laid out in name order, so the arrow click handler
 * must sort the same way to map a slot back to a particle.
 */
package es.zalmetro.skywars.listeners;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.cache.BooleanCache;
import es.zalmetro.skywars.cache.StringCache;
import es.zalmetro.skywars.enums.EnumArenaStatus;
import es.zalmetro.skywars.managers.ArrowParticleManager;
import es.zalmetro.skywars.managers.CellTypeManager;
import es.zalmetro.skywars.managers.ExtrasManager;
import es.zalmetro.skywars.managers.PlayerManager;
import es.zalmetro.skywars.managers.SoundManager;
import es.zalmetro.skywars.objects.ArrowParticle;
import es.zalmetro.skywars.objects.SwCellType;
import es.zalmetro.skywars.objects.SwEnchantment;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.resources.ItemBuilder;
import es.zalmetro.skywars.resources.multiinventory.InventoryRows;
import es.zalmetro.skywars.resources.multiinventory.MultiInventoryClickEvent;
import es.zalmetro.skywars.resources.multiinventory.PlayerMultiInventory;
import es.zalmetro.skywars.utils.CacheUtils;
import es.zalmetro.skywars.utils.ItemUtils;
import es.zalmetro.skywars.utils.ManagerUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class PlayerExtrasListener implements Listener {

	/**
	 * Static so PlayerInteractListener can open the menu from a hotbar click without holding an
	 * instance of this listener.
	 */
	public static void openMenu(Player player) {
		ManagerUtils.getManager(ExtrasManager.class).openInventory(player);
	}

	@EventHandler
	public void mainInv(MultiInventoryClickEvent e) {
		ExtrasManager em = ManagerUtils.getManager(ExtrasManager.class);
		// All three handlers in this class receive every MultiInventoryClickEvent, so each one
		// filters on its own inventory id and ignores the rest.
		if (!e.getMultiInventory().getId().equals("extras")) {
			return;
		}
		// Cancelling keeps the menu icons from being taken or moved.
		e.setCancelled(true);
		if (em.getCellsSlot() == e.getMultiSlot()) {
			SoundManager.playSound("inventory.extras.openCells", e.getPlayer());
			SwPlayer player = ManagerUtils.getManager(PlayerManager.class).getPlayer(e.getPlayer());
			// In team arenas (more than one player per team), cells cannot be changed once the
			// arena is in its cells phase. Solo arenas are let through because cellsInv respawns
			// the player's cage after a change.
			if (player.isInArena() && player.getArena().getStatus().equals(EnumArenaStatus.cells)
					&& player.getArena().getMaxPlayersPerTeam() != 1) {
				SendManager.sendMessage("commands.error.arenaStarting", e.getPlayer(), SkyWars.getInstance());
				return;
			}
			// Always opens on the first page.
			openCellList(ManagerUtils.getManager(PlayerManager.class).getPlayer(e.getPlayer()), 0);
		} else if (em.getArrowsSlot() == e.getMultiSlot()) {
			// With no arrow particles configured, the click does nothing at all, not even a sound.
			if (!ManagerUtils.getManager(ArrowParticleManager.class).getParticles().isEmpty()) {
				SoundManager.playSound("inventory.extras.openArrows", e.getPlayer());
				openArrowsList(ManagerUtils.getManager(PlayerManager.class).getPlayer(e.getPlayer()), 0);
			}
		}
	}

	public void openCellList(SwPlayer player, int invNumber) {
		CellTypeManager cm = ManagerUtils.getManager(CellTypeManager.class);
		Set<SwCellType> cells = cm.getCells();
		// The largest cell id (at least 1) becomes the item count for the multi-inventory, because
		// cells are placed by id rather than packed. For example, ids 2, 5 and 9 give 9.
		int displayCells = 1;
		for (SwCellType cell : cells) {
			if (displayCells < cell.getId()) {
				displayCells = cell.getId();
			}
		}
		PlayerMultiInventory mi = new PlayerMultiInventory(
				SendManager.getMessage("inventory.extras.cells", player.getBukkitPlayer(), SkyWars.getInstance()),
				displayCells, InventoryRows.FIVE, player.getBukkitPlayer(), "cellsGameList", true);
		// The configured layout is copied in first, so the cell items written afterwards overwrite
		// those slots.
		cm.getCellInventory().getContentsMap()
				.forEach((slot, item) -> mi.setItem(slot.intValue(), item));

		for (SwCellType cell : cells) {
			// A cell whose displayed item is AIR is hidden from the menu but can still be selected
			// if its slot is clicked.
			if (cell.getDisplayedItem().getType() == Material.AIR) {
				continue;
			}
			// The lore starts from the displayed item's own lore when it has one, and from an
			// empty list otherwise.
			List<String> lore = cell.getDisplayedItem().hasItemMeta()
					&& cell.getDisplayedItem().getItemMeta().hasLore() ? cell.getDisplayedItem().getItemMeta().getLore()
							: new ArrayList<String>();
			// Players with the helper node also see the permission node and the id of each cell,
			// to help with setup.
			if (player.getBukkitPlayer().hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".helper")) {
				lore.add(SendManager.getMessage("helper.permissions.cell", player.getBukkitPlayer(),
						SkyWars.getInstance(), CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".cell." + cell.getId()));
				lore.add(SendManager.getMessage("helper.id", player.getBukkitPlayer(), SkyWars.getInstance(), cell.getId()));
			}
			// Green means usable (owned, free or bypassed). Gold means purchasable and adds a
			// price line. Red means the player's coins are below the price.
			ChatColor color = ChatColor.GREEN;
			if (!player.getCells().contains(cell.getId()) && !cell.isFree()
					&& !player.getBukkitPlayer().hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".bypass.cell." + cell.getId())) {
				lore.add(SendManager.getMessage("inventory.extras.cellMenu.price", player.getBukkitPlayer(),
						SkyWars.getInstance(), cell.getPrice()));
				color = ChatColor.GOLD;
				if (player.getDataCoins() < cell.getPrice()) {
					color = ChatColor.RED;
				}
			}
			ItemStack i = ItemBuilder.nameLore(cell.getDisplayedItem(), lore, color + cell.getName());
			// Without the cell's permission the item is swapped for the no-permission item. The
			// lore of the built item is then put back, so the price and helper lines survive the
			// swap.
			if (!player.getBukkitPlayer().hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".cell." + cell.getId())) {
				List<String> lastLore = (i.getItemMeta().hasLore() ? i.getItemMeta().getLore() : null);
				i = ItemUtils.setNoPermItem(i, cell.getName(), player.getBukkitPlayer());
				if (lastLore != null) {
					// getItemMeta() returns a copy, so it has to be written back
					ItemMeta meta = i.getItemMeta();
					meta.setLore(lastLore);
					i.setItemMeta(meta);
				}
			}
			// The selected cell is marked by adding SwEnchantment at level 0.
			if (player.getSelectedCell() == cell.getId()) {
				i.addUnsafeEnchantment(new SwEnchantment(), 0);
			}
			mi.setItem(cell.getId(), i);
		}
		// The coin balance emerald is written straight into raw slot 49 of every page, bypassing
		// the multi-slot mapping.
		if (CacheUtils.getCache(BooleanCache.class).isShowEmerald()) {
			ItemStack em = ItemBuilder.name(new ItemStack(Material.EMERALD),
					SendManager.getMessage("inventory.generic.coins", player.getBukkitPlayer(), SkyWars.getInstance(),  player.getDataCoins()));
			for (Inventory inv : mi.getInventories().values()) {
				inv.setItem(49, em);
			}
		}
		// Click handlers pass the page that was clicked, so rebuilding keeps the player on the
		// same page.
		mi.open(invNumber);
	}

	@EventHandler
	public void cellsInv(MultiInventoryClickEvent e) {
		if (!e.getMultiInventory().getId().equals("cellsGameList")) {
			return;
		}
		e.setCancelled(true);
		// The multi-slot is read as a cell id, matching how openCellList places items. Layout
		// slots with no matching cell return null and are ignored.
		SwCellType cell = ManagerUtils.getManager(CellTypeManager.class).getCellById(e.getMultiSlot());
		if (cell == null) {
			return;
		}
		SwPlayer player = ManagerUtils.getManager(PlayerManager.class).getPlayer(e.getPlayer());
		// The permission check comes first, so even owned or free cells cannot be picked without
		// the node.
		if (!player.getBukkitPlayer().hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".cell." + cell.getId())) {
			SendManager.sendMessage("inventory.extras.cellMenu.noPerm", player.getBukkitPlayer(), SkyWars.getInstance());
			return;
		}
		// Owned, free or bypassed cells are selected without charging anything.
		if (player.getCells().contains(cell.getId()) || cell.isFree()
				|| player.getBukkitPlayer().hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".bypass.cell." + cell.getId())) {
			player.setSelectedCell(cell.getId());
			// The list is rebuilt so the selection mark moves to the new cell.
			openCellList(player, e.getInvNumber());
			SendManager.sendMessage("inventory.extras.cellMenu.cellSelected", player.getBukkitPlayer(),
					SkyWars.getInstance(), cell.getName());
			SoundManager.playSound("inventory.extras.cells.selected", player.getBukkitPlayer());
			// In solo arenas the team's cell generator runs spawnPlayers again, so the new choice
			// applies inside the running arena.
			if (player.isInArena() && player.getArena().getMaxPlayersPerTeam() == 1) {
				player.getTeam().getCellGenerator().spawnPlayers();
			}
			return;
		}
		// A balance equal to the price passes. For example, 300 coins buys a 300-coin cell.
		if (player.getDataCoins() < cell.getPrice()) {
			SendManager.sendMessage("inventory.extras.cellMenu.noCoins", player.getBukkitPlayer(), SkyWars.getInstance());
			SoundManager.playSound("inventory.extras.cells.noCoins", player.getBukkitPlayer());
			return;
		}
		// A purchase records ownership, selects the cell and deducts the price by adding a
		// negative amount. For example, 500 coins and a price of 200 leave 300.
		player.addCell(cell.getId());
		player.setSelectedCell(cell.getId());
		player.addCoins(-cell.getPrice(), false);
		// The list is rebuilt after the deduction so the colours and the emerald show the new
		// balance.
		openCellList(player, e.getInvNumber());
		SoundManager.playSound("inventory.extras.cells.bought", player.getBukkitPlayer());
		SendManager.sendMessage("inventory.extras.cellMenu.cellBought", player.getBukkitPlayer(), SkyWars.getInstance(),
				cell.getName());
		if (player.isInArena() && player.getArena().getMaxPlayersPerTeam() == 1) {
			player.getTeam().getCellGenerator().spawnPlayers();
		}
	}

	public void openArrowsList(SwPlayer player, int invNumber) {
		ArrowParticleManager am = ManagerUtils.getManager(ArrowParticleManager.class);
		// The particles are copied and sorted by name. arrowList repeats the same sort to turn a
		// clicked slot back into a particle.
		List<ArrowParticle> particles = new ArrayList<ArrowParticle>(am.getParticles());
		Collections.sort(particles, Comparator.comparing(ArrowParticle::getName));
		PlayerMultiInventory mi = new PlayerMultiInventory(
				SendManager.getMessage("inventory.extras.arrows", player.getBukkitPlayer(), SkyWars.getInstance()),
				particles.size(), InventoryRows.FIVE, player.getBukkitPlayer(), "arrowsGameList", true);
		// Slots are filled one after another from 0, whatever the particle ids;
		// PlayerMultiInventory splits them into pages.
		int slot = 0;
		for (ArrowParticle particle : particles) {
			List<String> lore = particle.getItemStack().hasItemMeta()
					&& particle.getItemStack().getItemMeta().hasLore()
							? particle.getItemStack().getItemMeta().getLore()
							: new ArrayList<String>();
			if (player.getBukkitPlayer().hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".helper")) {
				lore.add(SendManager.getMessage("helper.permissions.arrow", player.getBukkitPlayer(),
						SkyWars.getInstance(), CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".arrow." + particle.getId()));
				lore.add(SendManager.getMessage("helper.id", player.getBukkitPlayer(), SkyWars.getInstance(),  particle.getId()));
			}
			ChatColor color = ChatColor.GREEN;
			if (!player.getArrows().contains(particle.getId()) && !particle.isFree() && !player.getBukkitPlayer()
					.hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".bypass.arrow." + particle.getId())) {
				lore.add(SendManager.getMessage("inventory.extras.arrowMenu.price", player.getBukkitPlayer(),
						SkyWars.getInstance(), particle.getPrice()));
				color = ChatColor.GOLD;
				if (player.getDataCoins() < particle.getPrice()) {
					color = ChatColor.RED;
				}
			}
			ItemStack i = ItemBuilder.nameLore(particle.getItemStack(), lore, color + particle.getName());
			// Unlike cells, the no-permission item is used as returned, with no restoring of the
			// lore.
			if (!player.getBukkitPlayer().hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".arrow." + particle.getId())) {
				i = ItemUtils.setNoPermItem(i, particle.getName(), player.getBukkitPlayer());
			}
			if (player.getSelectedArrow() == particle.getId()) {
				i.addUnsafeEnchantment(new SwEnchantment(), 0);
			}
			mi.setItem(slot, i);
			slot++;
		}
		if (CacheUtils.getCache(BooleanCache.class).isShowEmerald()) {
			ItemStack em = ItemBuilder.name(new ItemStack(Material.EMERALD),
					SendManager.getMessage("inventory.generic.coins", player.getBukkitPlayer(), SkyWars.getInstance(), player.getDataCoins()));
			for (Inventory inv : mi.getInventories().values()) {
				inv.setItem(49, em);
			}
		}
		mi.open(invNumber);
	}

	@EventHandler
	public void arrowList(MultiInventoryClickEvent e) {
		if (!e.getMultiInventory().getId().equals("arrowsGameList")) {
			return;
		}
		e.setCancelled(true);
		ArrowParticleManager am = ManagerUtils.getManager(ArrowParticleManager.class);
		List<ArrowParticle> particles = new ArrayList<ArrowParticle>(am.getParticles());
		Collections.sort(particles, Comparator.comparing(ArrowParticle::getName));
		// Slots past the last particle do nothing. For example, with 4 particles, slot 4 and
		// higher return here.
		if (e.getMultiSlot() >= particles.size()) {
			return;
		}
		ArrowParticle arrow = particles.get(e.getMultiSlot());
		SwPlayer player = ManagerUtils.getManager(PlayerManager.class).getPlayer(e.getPlayer());
		if (!player.getBukkitPlayer().hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".arrow." + arrow.getId())) {
			SendManager.sendMessage("inventory.extras.arrowMenu.noPerm", player.getBukkitPlayer(),
					SkyWars.getInstance());
			return;
		}
		if (player.getArrows().contains(arrow.getId()) || arrow.isFree()
				|| player.getBukkitPlayer().hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".bypass.arrow." + arrow.getId())) {
			player.setSelectedArrow(arrow.getId());
			openArrowsList(player, e.getInvNumber());
			SendManager.sendMessage("inventory.extras.arrowMenu.arrowSelected", player.getBukkitPlayer(),
					SkyWars.getInstance(), arrow.getName());
			SoundManager.playSound("inventory.extras.arrows.selected", player.getBukkitPlayer());
			return;
		}
		// Unlike cells, arrow changes never touch the arena, so there is no respawn step in either
		// branch.
		if (player.getDataCoins() < arrow.getPrice()) {
			SendManager.sendMessage("inventory.extras.arrowMenu.noCoins", player.getBukkitPlayer(),
					SkyWars.getInstance());
			SoundManager.playSound("inventory.extras.arrows.noCoins", player.getBukkitPlayer());
			return;
		}
		player.addArrow(arrow.getId());
		player.setSelectedArrow(arrow.getId());
		player.addCoins(-arrow.getPrice(), false);
		openArrowsList(player, e.getInvNumber());
		SoundManager.playSound("inventory.extras.arrows.bought", player.getBukkitPlayer());
		SendManager.sendMessage("inventory.extras.arrowMenu.arrowBought", player.getBukkitPlayer(),
				SkyWars.getInstance(), arrow.getName());
	}
}

/*
 * Handles inventory clicks for the SkyWars game. It blocks item moves in arenas that have not
 * started, lets players pick a team from the team menu during lobby or starting, and routes
 * kit-menu buttons to KitManager. It also selects, clears or buys kits from the kit list. Menus
 * built on the multi-inventory events are told apart by a string id, and several handlers receive
 * the same MultiInventoryClickEvent, each filtering on its own id. Selected kits, owned kits and
 * coins live on SwPlayer, and after a change the scoreboard is refreshed only for players inside
 * an arena.
 */
package es.zalmetro.skywars.listeners;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.cache.BooleanCache;
import es.zalmetro.skywars.cache.StringCache;
import es.zalmetro.skywars.enums.EnumArenaStatus;
import es.zalmetro.skywars.enums.EnumUpdateScoreboard;
import es.zalmetro.skywars.gameplay.Scoreboards;
import es.zalmetro.skywars.managers.KitManager;
import es.zalmetro.skywars.managers.PlayerManager;
import es.zalmetro.skywars.managers.SoundManager;
import es.zalmetro.skywars.objects.SwKit;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.objects.SwTeam;
import es.zalmetro.skywars.resources.multiinventory.MultiInventoryClickEvent;
import es.zalmetro.skywars.resources.multiinventory.MultiInventoryClickHotbarEvent;
import es.zalmetro.skywars.resources.multiinventory.MultiInventoryClickPlayerInvEvent;
import es.zalmetro.skywars.utils.CacheUtils;
import es.zalmetro.skywars.utils.ManagerUtils;

import java.util.Arrays;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;

public class PlayerClickInventoryListener implements Listener {
	@EventHandler
	public void playerInventory(InventoryClickEvent e) {
		// Nothing here runs unless SkyWars.isGame() is true.
		if (!SkyWars.isGame())
			return;

		if (!(e.getWhoClicked() instanceof Player))
			return;

		final SwPlayer player = ManagerUtils.getManager(PlayerManager.class).getPlayer((Player) e.getWhoClicked());

		if (!player.isInArena())
			return;

		// Only cells, lobby and starting are blocked; in any other status, such as ingame, the
		// click goes through untouched.
		if (player.getArena().getStatus() == EnumArenaStatus.cells
				|| player.getArena().getStatus() == EnumArenaStatus.lobby
				|| player.getArena().getStatus() == EnumArenaStatus.starting)
			e.setCancelled(true);
	}

	@EventHandler
	public void teamInv(InventoryClickEvent e) {
		if (!SkyWars.isGame())
			return;

		if (!(e.getWhoClicked() instanceof Player))
			return;

		final SwPlayer player = ManagerUtils.getManager(PlayerManager.class).getPlayer((Player) e.getWhoClicked());

		if (e.getClickedInventory() == null)
			return;

		// The team menu is recognised by comparing its title with the message resolved for this
		// player. The title must therefore match that player's translation exactly.
		if (!e.getClickedInventory().getTitle()
				.equals(SendManager.getMessage("inventory.team.title", player.getBukkitPlayer(), SkyWars.getInstance())))
			return;

		if (!player.isInArena())
			return;

		// Team switching is handled only in lobby or starting. In other statuses the click is
		// neither cancelled nor acted on by this method.
		if (!player.getArena().getStatus().equals(EnumArenaStatus.lobby)
				&& !player.getArena().getStatus().equals(EnumArenaStatus.starting))
			return;

		e.setCancelled(true);
		// Slots are zero-based while team ids start at 1, so slot 0 maps to team 1 and slot 4 to
		// team 5. A slot with no matching team gives null, and the click stays cancelled.
		SwTeam t = player.getArena().getTeamById(e.getSlot() + 1);
		if (t == null)
			return;

		// Clicking one's own team changes nothing and only gives feedback.
		if (t.getPlayers().contains(player)) {
			SendManager.sendMessage("game.lobby.team.inTeam", player.getBukkitPlayer(), SkyWars.getInstance());
			SoundManager.playSound("game.lobby.teamSelection.cannotJoin", player.getBukkitPlayer());
			return;
		}

		// A full team only gets a message, and balancer adds the cannotJoin sound. Only canJoin
		// adds the player and then refreshes the shared team inventory and this player's
		// scoreboard team line.
		switch (t.canJoin()) {
		case full:
			SendManager.sendMessage("game.lobby.team.full", player.getBukkitPlayer(), SkyWars.getInstance());
			break;
		case balancer:
			SendManager.sendMessage("game.lobby.team.balancer", player.getBukkitPlayer(), SkyWars.getInstance());
			SoundManager.playSound("game.lobby.teamSelection.cannotJoin", player.getBukkitPlayer());
			break;
		case canJoin:
			SendManager.sendMessage("game.lobby.team.join", player.getBukkitPlayer(), SkyWars.getInstance(),
					t.getColorDisplayName());
			t.addPlayer(player);

			SoundManager.playSound("game.lobby.teamSelection.click", player.getBukkitPlayer());
			player.getArena().updateTeamInventory();
			Scoreboards.updatePlayer(player, EnumUpdateScoreboard.TEAM);
			break;
		}
	}

	@EventHandler
	public void mainKitList(MultiInventoryClickEvent e) {
		final SwPlayer player = ManagerUtils.getManager(PlayerManager.class).getPlayer(e.getPlayer());
		// Both selection menus use the same layout: slot 2 opens the normal kits and slot 6 the
		// lucky kits. Clicks on other slots are neither cancelled nor handled here.
		if (e.getMultiInventory().getId().equals("commandKitSelection")) {
			switch (e.getMultiSlot()) {
			case 2:
				ManagerUtils.getManager(KitManager.class).openGameListInv(player, false, 0);
				SoundManager.playSound("inventory.kits.main.openNormal", player.getBukkitPlayer());
				e.setCancelled(true);
				break;
			case 6:
				ManagerUtils.getManager(KitManager.class).openGameListInv(player, true, 0);
				SoundManager.playSound("inventory.kits.main.openLucky", player.getBukkitPlayer());
				e.setCancelled(true);
				break;

			}
			// Returning here keeps the editKitSelection check from running for this menu.
			return;
		}

		if (!e.getMultiInventory().getId().equals("editKitSelection"))
			return;

		switch (e.getMultiSlot()) {
		case 2:

			ManagerUtils.getManager(KitManager.class).openListInv(player.getBukkitPlayer(), false);
			SoundManager.playSound("editor.kits.main.openNormal", player.getBukkitPlayer());
			e.setCancelled(true);
			break;
		case 6:
			ManagerUtils.getManager(KitManager.class).openListInv(player.getBukkitPlayer(), true);
			SoundManager.playSound("editor.kits.main.openLucky", player.getBukkitPlayer());
			e.setCancelled(true);
			break;

		}
	}

	@EventHandler
	public void clearKit(MultiInventoryClickHotbarEvent e) {
		if (!e.getMultiInventory().getId().equals("gameKitInv"))
			return;

		// Slot 45 of gameKitInv acts as the clear-kit button, and only when BooleanCache enables
		// it.
		if (e.getInvSlot() != 45)
			return;

		if (!CacheUtils.getCache(BooleanCache.class).isClearKitItemActive())
			return;

		e.setCancelled(true);

		final KitManager kitm = ManagerUtils.getManager(KitManager.class);

		final SwPlayer player = ManagerUtils.getManager(PlayerManager.class).getPlayer(e.getPlayer());

		// The kit that is cleared depends on whether the lucky or the normal list is open.
		final boolean lucky = kitm.isInLuckyInv(e.getPlayer());

		if (lucky)
			player.setSelectedLuckyKit(null);
		else
			player.setSelectedNormalKit(null);

		// The key becomes "inventory.kitGameList.luckyKitCleared" or
		// "inventory.kitGameList.normalKitCleared".
		SendManager.sendMessage("inventory.kitGameList." + (lucky ? "lucky" : "normal") + "KitCleared",
				player.getBukkitPlayer(), SkyWars.getInstance());
		SoundManager.playSound("inventory.kits.shop.cleared", player.getBukkitPlayer());

	}

	@EventHandler
	public void kitList(MultiInventoryClickEvent e) {
		if (!e.getMultiInventory().getId().equals("gameKitInv"))
			return;

		// Every click in gameKitInv is cancelled before the kit lookup, so even empty slots cannot
		// be moved.
		e.setCancelled(true);

		final KitManager kitm = ManagerUtils.getManager(KitManager.class);

		final SwPlayer player = ManagerUtils.getManager(PlayerManager.class).getPlayer(e.getPlayer());

		final boolean lucky = kitm.isInLuckyInv(e.getPlayer());

		final SwKit kit = kitm.getKitBySlot(e.getMultiSlot(), lucky);

		if (kit == null)
			return;

		// With prefix "sw" and kit id "archer", the checked node is "sw.kit.archer". Without it
		// the player gets a message and nothing is bought or selected.
		if (!player.getBukkitPlayer()
				.hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".kit." + kit.getId())) {
			SendManager.sendMessage("inventory.kitGameList.noPerm", player.getBukkitPlayer(), SkyWars.getInstance());
			return;
		}

		// The free path is taken when the kit is already owned in the matching list, is free, or
		// the bypass node prefix + ".bypass.kit." + id is held. Otherwise the kit must be bought.
		if ((lucky ? player.getLuckyKits() : player.getNormalKits()).contains(kit) || kit.isFree()|| player.getBukkitPlayer()
				.hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".bypass.kit." + kit.getId())) {
			if (lucky) {
				// Re-selecting the current kit returns silently, with no message, sound or
				// inventory close.
				if (player.getSelectedLuckyKit() != null && player.getSelectedLuckyKit().equals(kit))
					return;

				player.setSelectedLuckyKit(kit);
			} else {
				if (player.getSelectedNormalKit() != null && player.getSelectedNormalKit().equals(kit))
					return;

				player.setSelectedNormalKit(kit);
			}
			SendManager.sendMessage("inventory.kitGameList.kitSelected", player.getBukkitPlayer(), SkyWars.getInstance(),
					kit.getName());
			player.getBukkitPlayer().closeInventory();

			SoundManager.playSound("inventory.kits.shop.selected", player.getBukkitPlayer());
			// The kit line is refreshed only for players inside an arena.
			if (player.isInArena())
				Scoreboards.updatePlayer(player, EnumUpdateScoreboard.KIT);
		} else {
			// Equal price and coins is allowed: 100 coins buys a 100-priced kit and leaves 0.
			if (kit.getPrice() > player.getDataCoins()) {
				SendManager.sendMessage("inventory.kitGameList.noCoins", player.getBukkitPlayer(), SkyWars.getInstance());
				SoundManager.playSound("inventory.kits.shop.noCoins", player.getBukkitPlayer());
				return;
			}

			// The price is deducted by adding its negative. The kit is then both selected and
			// added to the owned list, so later clicks take the free path.
			player.addCoins(-kit.getPrice(), false);
			if (lucky) {
				player.setSelectedLuckyKit(kit);
				player.addLuckyKit(kit);
			} else {
				player.setSelectedNormalKit(kit);
				player.addNormalKit(kit);
			}

			SendManager.sendMessage("inventory.kitGameList.kitBought", player.getBukkitPlayer(), SkyWars.getInstance(),
					kit.getName());
			player.getBukkitPlayer().closeInventory();

			// This sound is played at the player's location, while the other sounds here target
			// the player.
			SoundManager.playSound("inventory.kits.shop.bought", player.getBukkitLocation());

			if (player.isInArena())
				Scoreboards.updatePlayer(player, EnumUpdateScoreboard.KIT);
		}

	}

	/**
	 * For these menus, only clicks in the player's own inventory are cancelled.
	 */
	private static final List<String> ids = Arrays.asList("ArenaList", "cellMenu", "cellMainTitle", "chestMenu",
			"chestSelect", "eventMenu", "eventEditor", "editKitSelection", "commandKitSelection", "setupKitInv",
			"swEditKitSelection", "gameKitInv", "extras", "cellsGameList", "arrowsGameList", "chestExtras",
			"chestExtrasSelection_basic", "chestExtrasSelection_op");

	/**
	 * For these menus, clicks are cancelled in both the menu and the player's inventory, through
	 * cancelPlayerInv and cancelInv.
	 */
	private static final List<String> all = Arrays.asList("statInv");

	@EventHandler
	public void cancelPlayerInv(MultiInventoryClickPlayerInvEvent e) {
		if (ids.contains(e.getMultiInventory().getId()) || all.contains(e.getMultiInventory().getId()))
			e.setCancelled(true);
	}

	@EventHandler
	public void cancelInv(MultiInventoryClickEvent e) {
		if (all.contains(e.getMultiInventory().getId()))
			e.setCancelled(true);
	}

	/**
	 * For these editors, only double clicks and shift clicks on the player's inventory are
	 * cancelled, so items cannot be shifted or collected into the editor. Plain clicks still work.
	 */
	private static final List<String> shift = Arrays.asList("cellEditor", "chestEdit");
	private static final List<ClickType> clickTypes = Arrays.asList(ClickType.DOUBLE_CLICK, ClickType.SHIFT_RIGHT,
			ClickType.SHIFT_LEFT);

	@EventHandler
	public void cancelShift(MultiInventoryClickPlayerInvEvent e) {
		if (shift.contains(e.getMultiInventory().getId()))
			if (clickTypes.contains(e.getBukkitEvent().getClick()))
				e.setCancelled(true);
	}
}

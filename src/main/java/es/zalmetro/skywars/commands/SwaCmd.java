/*
 * Runs the admin "swa" command and its tab completion. Both paths first require the permission
 * node formed from the cached permission prefix plus ".admin". onCommand dispatches on argument
 * count: two arguments open a named inventory editor for the sending player, and four arguments
 * run forceBuy, forceSelect, forceAdd or forceRemove against an online player, with a type of kit,
 * cell or arrow and a numeric id. Each of these four looks up the target's SwPlayer and the item
 * through the kit, cell-type or arrow-particle manager, and returns silently on a bad id, an
 * offline player or an unknown item. The only state held between calls is the subCommands list,
 * which sendHelp sorts in place.
 */
package es.zalmetro.skywars.commands;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.cache.StringCache;
import es.zalmetro.skywars.enums.EnumUpdateScoreboard;
import es.zalmetro.skywars.gameplay.Scoreboards;
import es.zalmetro.skywars.managers.ArrowParticleManager;
import es.zalmetro.skywars.managers.CellTypeManager;
import es.zalmetro.skywars.managers.InventoryManager;
import es.zalmetro.skywars.managers.KitManager;
import es.zalmetro.skywars.managers.PlayerManager;
import es.zalmetro.skywars.objects.ArrowParticle;
import es.zalmetro.skywars.objects.MultiInventoryEditor;
import es.zalmetro.skywars.objects.SwCellType;
import es.zalmetro.skywars.objects.SwKit;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.resources.centeredmessages.CenteredMessageSender;
import es.zalmetro.skywars.resources.oldtonew.MultiSound;
import es.zalmetro.skywars.utils.CacheUtils;
import es.zalmetro.skywars.utils.ManagerUtils;
import es.zalmetro.skywars.utils.NumericUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;

public class SwaCmd implements TabExecutor {
	
	/**
	 * Display spellings of the sub-commands. Tab completion offers these names, and sendHelp
	 * prints them and appends each one to "commands.admin.help." to build its description key,
	 * such as "commands.admin.help.forceBuy".
	 */
	private List<String> subCommands = Arrays.asList("forceBuy",
			"forceSelect", "forceRemove", "forceAdd", "editInventory");

	/**
	 * Lowercase, because it is compared with args[0].toLowerCase(). editInventory is left out
	 * since it takes only a name and no type or id.
	 */
	private List<String> statEditor = Arrays.asList("forcebuy", "forceselect",
			"forceremove", "forceadd");
	/**
	 * Offered as the third argument. The handlers compare the type with equalsIgnoreCase, so "KIT"
	 * works as well.
	 */
	private List<String> types = Arrays.asList("kit", "cell", "arrow");
	
	/**
	 * Always returns true, so Bukkit never prints the plugin.yml usage text. Each failure case is
	 * either silent or sends its own message.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		// Non-admins get a no-permission message and nothing else runs.
		if (!sender.hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".admin")) {
			SendManager.sendMessage("commands.error.noPerm", sender, SkyWars.getInstance());
			return true;
		}
		// For example, "/swa forceBuy Steve kit 3" has four args, and "forceBuy" lowercases to
		// "forcebuy", so it calls buy("Steve", "kit", "3", sender). A two-argument call whose
		// first word is not editInventory matches no inner case and does nothing, without showing
		// help.
		switch (args.length) {
		case 2:
			switch(args[0].toLowerCase())
			{
			case "editinventory":
				openEditor(sender, args[1]);
				break;
			}
			break;
		case 4:
			switch (args[0].toLowerCase()) {
			case "forcebuy":
				buy(args[1], args[2], args[3], sender);
				break;
			case "forceselect":
				select(args[1], args[2], args[3], sender);
				break;
			case "forceadd":
				add(args[1], args[2], args[3], sender);
				break;
			case "forceremove":
				remove(args[1], args[2], args[3], sender);
				break;
			default:
				sendHelp(sender);
				break;
			}
			break;
		default:
			sendHelp(sender);
			break;
		}
		return true;
	}

	/**
	 * Returns an empty list to senders without the admin node, so they see no suggestions.
	 * Otherwise the result depends on which argument is being typed, and every prefix match
	 * ignores case.
	 */
	public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
		List<String> list = new ArrayList<>();
		if (!sender.hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".admin")) {
			return list;
		}
		switch (args.length) {
		case 1:
			// First argument: sub-commands that start with what was typed, so "fo" gives the four
			// force commands. They come out in the list's current order, which is alphabetical
			// once sendHelp has run.
			list.addAll(subCommands.stream()
					.filter((p) -> p.toLowerCase().startsWith(args[0].toLowerCase()))
					.collect(Collectors.toList()));
			break;
		case 2:
			if (statEditor.contains(args[0].toLowerCase())) {
				// Second argument of a force command: names of online players, in the order the
				// server returns them.
				Bukkit.getOnlinePlayers()
						.stream()
						.filter((p) -> p.getName().toLowerCase().startsWith(args[1].toLowerCase()))
						.forEach((p) -> list.add(p.getName()));
			}
			if(args[0].equalsIgnoreCase("editInventory"))
			{
				// Second argument of editInventory: editor names from InventoryManager, sorted
				// without regard to case. These are the same names that openEditor looks up.
				ManagerUtils.getManager(InventoryManager.class).getEditors()
				.stream()
				.filter(p -> p.getName().toLowerCase().startsWith(args[1].toLowerCase()))
				.sorted((p1, p2) -> p1.getName().toLowerCase().compareTo(p2.getName().toLowerCase()))
				.forEach(p -> list.add(p.getName()));
			}
			break;
		case 3:
			// Third argument of a force command: the item types. The fourth argument, the id, gets
			// no suggestions.
			if (statEditor.contains(args[0].toLowerCase())) {
				list.addAll(types
						.stream()
						.filter((p) -> p.toLowerCase().startsWith(args[2].toLowerCase()))
						.collect(Collectors.toList()));
			}
			break;
		default:
			break;
		}
		return list;
	}

	/**
	 * Shows each sub-command with a localized description. The console gets plain coloured lines,
	 * and a player gets one clickable component per sub-command.
	 */
	private void sendHelp(CommandSender sender) {
		// Sorts the shared field in place. Arrays.asList supports set, so the sort succeeds, and
		// from then on tab completion also lists the names in this order.
		Collections.sort(subCommands);	
		if(!(sender instanceof Player)) {
			SendManager.sendMessage("commands.admin.help.top", sender, false, SkyWars.getInstance());
			
			for (String subCommand : subCommands) {
				String desc = SendManager.getMessage("commands.admin.help." + subCommand, SkyWars.getInstance());

				sender.sendMessage(ChatColor.GREEN + subCommand + ChatColor.DARK_GREEN + " - " + desc);
			}
			
			SendManager.sendMessage("commands.admin.help.bottom", sender, SkyWars.getInstance());
			return;
		}
		
		Player player = (Player) sender;
		
		SendManager.sendMessage("commands.admin.help.top", player, false, SkyWars.getInstance());
		
		for (String subCommand : subCommands) {
			// The description is localized for this player and centred, then used as hover text
			// instead of being printed inline.
			String desc = CenteredMessageSender.getCenteredMessage(player, SendManager.getMessage("commands.admin.help." + subCommand,
					player,
					SkyWars.getInstance()));
			
			TextComponent tc = new TextComponent("    " + ChatColor.DARK_GREEN + subCommand);
			
			tc.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(desc).create()));
			// Clicking fills the chat box with, for example, "/swa forceBuy " so the admin only
			// has to type the rest of the arguments.
			tc.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/swa " + subCommand + " "));
			
			player.spigot()
				.sendMessage(tc);
		}
		
		SendManager.sendMessage("commands.admin.help.bottom", player, false, SkyWars.getInstance());
	}

	/**
	 * Runs the shop flow for the target player. The messages and sounds go to the target, and the
	 * command sender gets no feedback. Each type follows the same order: an owned item is just
	 * selected, a free item or one covered by a bypass permission is selected without charge, and
	 * anything else is bought if the target's coins cover the price.
	 */
	private void buy(String playerName, String type, String id, CommandSender sender) {
		// Guards the Integer.valueOf calls below, which would throw on text such as "abc".
		if (!NumericUtils.isInteger(id))
			return;
		Player p = Bukkit.getPlayer(playerName);
		if (p == null)
			return;
		SwPlayer sPlayer = ManagerUtils.getManager(PlayerManager.class).getPlayer(Bukkit.getPlayer(playerName));
		if (type.equalsIgnoreCase("kit")) {
			KitManager manager = ManagerUtils.getManager(KitManager.class);
			SwKit kit = manager.getKitById(Integer.valueOf(id));
			if (kit == null)
				return;
			// Decides both which owned list is checked and which selection slot, lucky or normal,
			// is changed.
			boolean isLucky = manager.isLucky(kit);
			if ((isLucky ? sPlayer.getLuckyKits()
					: sPlayer.getNormalKits()).contains(kit)) {
				if (isLucky) {
					// If the kit is already selected, the method returns before sending any
					// message or sound.
					if (kit.equals(sPlayer.getSelectedLuckyKit()))
						return;
					sPlayer.setSelectedLuckyKit(kit);
				} else {
					if (kit.equals(sPlayer.getSelectedNormalKit()))
						return;
					sPlayer.setSelectedNormalKit(kit);
				}
				SendManager.sendMessage("inventory.kitGameList.kitSelected", sPlayer.getBukkitPlayer(), SkyWars.getInstance(), kit.getName());
				MultiSound.BLOCK_NOTE_PLING.playSound(sPlayer.getBukkitPlayer());
				if (sPlayer.isInArena())
					Scoreboards.updatePlayer(sPlayer, EnumUpdateScoreboard.KIT);
				return;
			}
			// The bypass node is "kit.bypass." plus the id, so kit 7 needs "kit.bypass.7". It is
			// checked on the target player, not on the sender.
			if (kit.isFree() ||
					sPlayer.getBukkitPlayer().hasPermission("kit.bypass." + kit.getId())) {
				if (isLucky) {
					if (kit.equals(sPlayer.getSelectedLuckyKit()))
						return;
					sPlayer.setSelectedLuckyKit(kit);
				} else {
					if (kit.equals(sPlayer.getSelectedNormalKit()))
						return;
					sPlayer.setSelectedNormalKit(kit);
				}
				SendManager.sendMessage("inventory.kitGameList.kitSelected", sPlayer.getBukkitPlayer(), SkyWars.getInstance(), kit.getName());
				MultiSound.BLOCK_NOTE_PLING.playSound(sPlayer.getBukkitPlayer());
				if (sPlayer.isInArena())
					Scoreboards.updatePlayer(sPlayer, EnumUpdateScoreboard.KIT);
				return;
			}
			// For example, a price of 500 with 300 coins sends the no-coins message. With 800
			// coins the target is charged 500 and keeps 300, and the kit is added and selected.
			if(kit.getPrice() > sPlayer.getDataCoins()) {
				SendManager.sendMessage("inventory.kitGameList.noCoins", sPlayer.getBukkitPlayer(), SkyWars.getInstance());
				MultiSound.ENTITY_VILLAGER_NO.playSound(sPlayer.getBukkitPlayer());
				return;
			}
			// Charges by adding the negated price.
			sPlayer.addCoins(-kit.getPrice(), false);
			
			if (isLucky) {
				sPlayer.setSelectedLuckyKit(kit);
				sPlayer.addLuckyKit(kit);
			} else {
				sPlayer.setSelectedNormalKit(kit);
				sPlayer.addNormalKit(kit);
			}
			
			SendManager.sendMessage("inventory.kitGameList.kitBought", sPlayer.getBukkitPlayer(), SkyWars.getInstance(), kit.getName());
			MultiSound.ENTITY_PLAYER_LEVELUP.playSound(sPlayer.getBukkitPlayer(), 1, 1.6f);
			if (sPlayer.isInArena())
				Scoreboards.updatePlayer(sPlayer, EnumUpdateScoreboard.KIT);
		} else if (type.equalsIgnoreCase("cell")) {
			CellTypeManager cellTypeManager = ManagerUtils
					.getManager(CellTypeManager.class);
			SwCellType cellType = cellTypeManager.getCellById(Integer.valueOf(id));
			if (cellType == null)
				return;
			if (sPlayer.getCells().contains(cellType.getId())) {
				sPlayer.setSelectedCell(cellType.getId());
				SendManager.sendMessage("inventory.extras.cellMenu.cellSelected", sPlayer.getBukkitPlayer(), SkyWars.getInstance(), cellType.getName());
				MultiSound.BLOCK_NOTE_PLING.playSound(sPlayer.getBukkitPlayer());
				// Only in arenas with at most one player per team, the target's team cell
				// generator runs spawnPlayers after the cell selection changes.
				if(sPlayer.isInArena() && sPlayer.getArena().getMaxPlayersPerTeam() == 1) {
					sPlayer.getTeam().getCellGenerator().spawnPlayers();
				}
				return;
			}
			if (cellType.isFree() ||
					sPlayer.getBukkitPlayer().hasPermission("cell.bypass." + cellType.getId())) {
				sPlayer.setSelectedCell(cellType.getId());
				SendManager.sendMessage("inventory.extras.cellMenu.cellSelected", sPlayer.getBukkitPlayer(), SkyWars.getInstance(), cellType.getName());
				MultiSound.BLOCK_NOTE_PLING.playSound(sPlayer.getBukkitPlayer());
				if(sPlayer.isInArena() && sPlayer.getArena().getMaxPlayersPerTeam() == 1) {
					sPlayer.getTeam().getCellGenerator().spawnPlayers();
				}
				return;
			}
			
			if(sPlayer.getDataCoins() < cellType.getPrice()) {
				SendManager.sendMessage("inventory.extras.cellMenu.noCoins", sPlayer.getBukkitPlayer(), SkyWars.getInstance());
				MultiSound.ENTITY_VILLAGER_NO.playSound(sPlayer.getBukkitPlayer());
				return;
			}
			
			// For cells and arrows, the item is added and selected before the coins are taken. The
			// kit path deducts the coins first. Nothing between these steps can return early, so
			// the order does not affect the result.
			sPlayer.addCell(cellType.getId());
			sPlayer.setSelectedCell(cellType.getId());
			sPlayer.addCoins(-cellType.getPrice(), false);
			MultiSound.ENTITY_PLAYER_LEVELUP.playSound(sPlayer.getBukkitPlayer(), 1, 1.6f);
			SendManager.sendMessage("inventory.extras.cellMenu.cellBought", sPlayer.getBukkitPlayer(), SkyWars.getInstance(), cellType.getName());
			if(sPlayer.isInArena() && sPlayer.getArena().getMaxPlayersPerTeam() == 1) {
				sPlayer.getTeam().getCellGenerator().spawnPlayers();
			}
		} else if (type.equalsIgnoreCase("arrow")) {
			ArrowParticleManager arrowParticleManager = ManagerUtils
					.getManager(ArrowParticleManager.class);
			ArrowParticle particle = arrowParticleManager
					.getById(Integer.valueOf(id));
			if (particle == null)
				return;
			// Arrows need an extra node, the permission prefix plus ".arrow." plus the id, before
			// ownership is even checked. Without it the target gets a no-permission message, even
			// for an arrow they own or one that is free.
			if (!sPlayer.getBukkitPlayer().hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".arrow." + particle.getId())) {
				SendManager.sendMessage("inventory.extras.arrowMenu.noPerm", sPlayer.getBukkitPlayer(), SkyWars.getInstance());
				return;
			}
			if (sPlayer.getArrows().contains(particle.getId())) {
				sPlayer.setSelectedArrow(particle.getId());
				SendManager.sendMessage("inventory.extras.arrowMenu.arrowSelected", sPlayer.getBukkitPlayer(), SkyWars.getInstance(), particle.getName());
				MultiSound.BLOCK_NOTE_PLING.playSound(sPlayer.getBukkitPlayer());
				return;
			}
			if (particle.isFree() ||
					sPlayer.getBukkitPlayer().hasPermission("arrow.bypass." + particle.getId())) {
				sPlayer.setSelectedArrow(particle.getId());
				SendManager.sendMessage("inventory.extras.arrowMenu.arrowSelected", sPlayer.getBukkitPlayer(), SkyWars.getInstance(), particle.getName());
				MultiSound.BLOCK_NOTE_PLING.playSound(sPlayer.getBukkitPlayer());
				return;
			}
			
			if(sPlayer.getDataCoins() < particle.getPrice()) {
				SendManager.sendMessage("inventory.extras.arrowMenu.noCoins", sPlayer.getBukkitPlayer(), SkyWars.getInstance());
				MultiSound.ENTITY_VILLAGER_NO.playSound(sPlayer.getBukkitPlayer());
				return;
			}
			sPlayer.addArrow(particle.getId());
			sPlayer.setSelectedArrow(particle.getId());
			sPlayer.addCoins(-particle.getPrice(), false);
			MultiSound.ENTITY_PLAYER_LEVELUP.playSound(sPlayer.getBukkitPlayer(), 1, 1.6f);
			SendManager.sendMessage("inventory.extras.arrowMenu.arrowBought", sPlayer.getBukkitPlayer(), SkyWars.getInstance(), particle.getName());
		}
	}

	/**
	 * Changes the target's selection without charging coins. It proceeds only when the item is
	 * owned, free or covered by the matching bypass node, and otherwise returns with no message.
	 */
	public void select(String playerName, String type, String id, CommandSender sender) {
		if (!NumericUtils.isInteger(id))
			return;
		Player p = Bukkit.getPlayer(playerName);
		if (p == null)
			return;
		SwPlayer sPlayer = ManagerUtils.getManager(PlayerManager.class).getPlayer(Bukkit.getPlayer(playerName));
		if (type.equalsIgnoreCase("kit")) {
			KitManager manager = ManagerUtils.getManager(KitManager.class);
			SwKit kit = manager.getKitById(Integer.valueOf(id));
			if (kit == null)
				return;
			boolean isLucky = manager.isLucky(kit);
			// Only owned, free or bypassed kits can be selected
			if ((isLucky ? !sPlayer.getLuckyKits().contains(kit)
					: !sPlayer.getNormalKits().contains(kit))
					&& !kit.isFree()
					&& !sPlayer.getBukkitPlayer().hasPermission("kit.bypass." + kit.getId()))
				return;
			// Unlike buy, a kit that is already selected is selected again, and the message and
			// scoreboard update still happen.
			if (isLucky) {
				sPlayer.setSelectedLuckyKit(kit);
			} else {
				sPlayer.setSelectedNormalKit(kit);
			}
			SendManager.sendMessage("inventory.kitGameList.kitSelected", sPlayer.getBukkitPlayer(), SkyWars.getInstance(), kit.getName());
			MultiSound.BLOCK_NOTE_PLING.playSound(sPlayer.getBukkitPlayer());
			if (sPlayer.isInArena())
				Scoreboards.updatePlayer(sPlayer, EnumUpdateScoreboard.KIT);
		} else if (type.equalsIgnoreCase("cell")) {
			CellTypeManager cellTypeManager = ManagerUtils
					.getManager(CellTypeManager.class);
			SwCellType cellType = cellTypeManager.getCellById(Integer.valueOf(id));
			if (cellType == null)
				return;
			if (sPlayer.getCells().contains(cellType.getId())) {
				sPlayer.setSelectedCell(cellType.getId());
				// The cell generator runs before the confirmation message here, while buy sends
				// the message first.
				if(sPlayer.isInArena() && sPlayer.getArena().getMaxPlayersPerTeam() == 1) {
					sPlayer.getTeam().getCellGenerator().spawnPlayers();
				}
				SendManager.sendMessage("inventory.extras.cellMenu.cellSelected", sPlayer.getBukkitPlayer(), SkyWars.getInstance(), cellType.getName());
				MultiSound.BLOCK_NOTE_PLING.playSound(sPlayer.getBukkitPlayer());
			} else if (cellType.isFree() ||
					sPlayer.getBukkitPlayer().hasPermission("cell.bypass." + cellType.getId())) {
				sPlayer.setSelectedCell(cellType.getId());
				if(sPlayer.isInArena() && sPlayer.getArena().getMaxPlayersPerTeam() == 1) {
					sPlayer.getTeam().getCellGenerator().spawnPlayers();
				}
				SendManager.sendMessage("inventory.extras.cellMenu.cellSelected", sPlayer.getBukkitPlayer(), SkyWars.getInstance(), cellType.getName());
				MultiSound.BLOCK_NOTE_PLING.playSound(sPlayer.getBukkitPlayer());
			}
		} else if (type.equalsIgnoreCase("arrow")) {
			ArrowParticleManager arrowParticleManager = ManagerUtils
					.getManager(ArrowParticleManager.class);
			ArrowParticle particle = arrowParticleManager
					.getById(Integer.valueOf(id));
			if (particle == null)
				return;
			// The arrow branch sends no message or sound, so the target is not told that their
			// selection changed.
			if (sPlayer.getArrows().contains(particle.getId())) {
				sPlayer.setSelectedArrow(particle.getId());
			} else if (particle.isFree() ||
					sPlayer.getBukkitPlayer().hasPermission("arrow.bypass." + particle.getId())) {
				sPlayer.setSelectedArrow(particle.getId());
			}
		}
	}

	/**
	 * Grants the item to the target's owned list without charging coins, changing the selection or
	 * sending any message. The lucky or normal list is chosen the same way buy chooses it.
	 */
	public void add(String playerName, String type, String id, CommandSender sender) {
		if (!NumericUtils.isInteger(id))
			return;
		Player p = Bukkit.getPlayer(playerName);
		if (p == null)
			return;
		SwPlayer sPlayer = ManagerUtils.getManager(PlayerManager.class).getPlayer(Bukkit.getPlayer(playerName));
		if (type.equalsIgnoreCase("kit")) {
			KitManager kitManager = ManagerUtils.getManager(KitManager.class);
			SwKit kit = kitManager.getKitById(Integer
					.valueOf(id));
			if (kit == null)
				return;
			if (kitManager.isLucky(kit))
				sPlayer.addLuckyKit(kit);
			else
				sPlayer.addNormalKit(kit);
		} else if (type.equalsIgnoreCase("cell")) {
			CellTypeManager cellTypeManager = ManagerUtils
					.getManager(CellTypeManager.class);
			SwCellType cellType = cellTypeManager.getCellById(Integer.valueOf(id));
			if (cellType == null) return;
			sPlayer.addCell(cellType.getId());
		} else if (type.equalsIgnoreCase("arrow")) {
			ArrowParticleManager arrowParticleManager = ManagerUtils
					.getManager(ArrowParticleManager.class);
			ArrowParticle particle = arrowParticleManager
					.getById(Integer.valueOf(id));
			if (particle == null)
				return;
			sPlayer.addArrow(particle.getId());
		}
	}

	/**
	 * Takes the item out of the target's owned list, choosing the list as add does. The selection
	 * fields are not touched here, and no message is sent.
	 */
	public void remove(String playerName, String type, String id, CommandSender sender) {
		if (!NumericUtils.isInteger(id))
			return;
		Player p = Bukkit.getPlayer(playerName);
		if (p == null)
			return;
		SwPlayer sPlayer = ManagerUtils.getManager(PlayerManager.class).getPlayer(Bukkit.getPlayer(playerName));
		if (type.equalsIgnoreCase("kit")) {
			KitManager kitManager = ManagerUtils.getManager(KitManager.class);
			SwKit kit = kitManager.getKitById(Integer
					.valueOf(id));
			if (kit == null)
				return;
			if (kitManager.isLucky(kit))
				sPlayer.removeLuckyKit(kit);
			else
				sPlayer.removeNormalKit(kit);
		} else if (type.equalsIgnoreCase("cell")) {
			CellTypeManager cellTypeManager = ManagerUtils
					.getManager(CellTypeManager.class);
			SwCellType cellType = cellTypeManager.getCellById(Integer
					.valueOf(id));
			if (cellType == null) return;
			sPlayer.removeCell(cellType.getId());
		} else if (type.equalsIgnoreCase("arrow")) {
			ArrowParticleManager arrowParticleManager = ManagerUtils
					.getManager(ArrowParticleManager.class);
			ArrowParticle particle = arrowParticleManager
					.getById(Integer.valueOf(id));
			if (particle == null)
				return;
			sPlayer.removeArrow(particle.getId());
		}
	}
	
	/**
	 * Only players can use this, because the editor opens as an inventory on the sender. The
	 * console gets the player-only message, and an unknown editor name is ignored without any
	 * message.
	 */
	private void openEditor(CommandSender sender, String editorName) {
		if(!(sender instanceof Player)) {
			SendManager.sendMessage("commands.error.playerCommand", sender, SkyWars.getInstance());
			return;
		}
		MultiInventoryEditor editor = ManagerUtils.getManager(InventoryManager.class).getEditorByName(editorName);
		if(editor == null) {
			return;
		}
		editor.open((Player) sender);
	}

}

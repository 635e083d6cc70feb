/*
 * Registers every chest and trapped chest near the player as an arena chest of the type named by
 * the held item. The player must stand in an arena that is in edit mode, pass a positive radius in
 * args[1], and hold an item whose display name is a known chest type or exactly "RANDOM". A square
 * of columns centred on the player's block is scanned, each hit replacing any chest already
 * registered at that spot, and the number of chests found is reported.
 */
package es.zalmetro.skywars.setup;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.enums.EnumArenaStatus;
import es.zalmetro.skywars.managers.ArenaManager;
import es.zalmetro.skywars.managers.ChestTypeManager;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.objects.ChestType;
import es.zalmetro.skywars.objects.SwChest;
import es.zalmetro.skywars.objects.SwLocation;
import es.zalmetro.skywars.utils.ManagerUtils;
import es.zalmetro.skywars.utils.NumericUtils;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SetupChests {
	public static void setup(CommandSender sender, String[] args) {
		if (!(sender instanceof Player)) {
			SendManager.sendMessage("commands.error.playerCommand", sender, SkyWars.getInstance());
			return;
		}
		Player p = (Player) sender;
		if (!NumericUtils.isInteger(args[1])) {
			SendManager.sendMessage("commands.error.invalidNumber", sender, SkyWars.getInstance());
			return;
		}
		int radius = Integer.parseInt(args[1]);
		if (radius < 1) {
			SendManager.sendMessage("commands.error.invalidNumber", sender, SkyWars.getInstance());
			return;
		}
		Arena arena = ManagerUtils.getManager(ArenaManager.class).getArenaByLocation(p.getLocation());
		if (arena == null) {
			SendManager.sendMessage("commands.error.invalidWorld", sender, SkyWars.getInstance());
			return;
		} else if (!arena.getStatus().equals(EnumArenaStatus.setting)) {
			SendManager.sendMessage("commands.error.needEditMode", sender, SkyWars.getInstance());
			return;
		}
		// The held item's display name is the only input that picks the chest type, so an item
		// without meta or without a custom name is refused.
		if ((p.getItemInHand() == null) || !p.getItemInHand().hasItemMeta()
				|| !p.getItemInHand().getItemMeta().hasDisplayName()) {
			SendManager.sendMessage("commands.error.chestInHand", sender, SkyWars.getInstance());
			return;
		}
		String name = p.getItemInHand().getItemMeta().getDisplayName();
		// "RANDOM" is accepted even when no chest type carries that name; the type may then be
		// null, and the new chests carry the random flag instead.
		boolean random = name.equals("RANDOM");
		ChestType type = ManagerUtils.getManager(ChestTypeManager.class).getChestType(name);
		if ((type == null) && (!random)) {
			SendManager.sendMessage("commands.error.chestInHand", sender, SkyWars.getInstance());
			return;
		}
		// The centre is the player's block position, and each step adds its offset to a fresh
		// clone, so the centre itself never moves during the scan.
		Location center = new SwLocation(p.getLocation()).getBlockLocation().getLocation();
		// Every chest block hit is counted, whether new or re-registered; radius 2 scans 5 × 5 =
		// 25 columns, each with y running from 0 to 254.
		int found = 0;
		// Scan every column within the radius from the bottom of the world upwards
		for (int x = -radius; x <= radius; x++) {
			for (int z = -radius; z <= radius; z++) {
				for (int y = 0; y < 255; y++) {
					SwLocation newLocation = new SwLocation(center.clone().add(x, 0, z)).setY(y);
					Block b = center.getWorld().getBlockAt(newLocation.getLocation());
					if ((b != null)
							&& ((b.getType().equals(Material.CHEST)) || (b.getType().equals(Material.TRAPPED_CHEST)))) {
						found++;
						SwChest chest = arena.getChestByLocation(newLocation);
						// A chest registered already is replaced, so it takes the new type and the
						// random flag together (a null type without the flag is not saved).
						if (chest != null) {
							arena.removeChest(chest);
						}
						arena.addChest(new SwChest(type, newLocation, random, arena.getName()));
					}
				}
			}
		}
		SendManager.sendMessage("commands.setup.setupChests", p, SkyWars.getInstance(), found);
	}
}

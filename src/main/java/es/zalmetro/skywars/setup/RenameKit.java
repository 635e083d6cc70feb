/*
 * Applies a typed kit name to the kit setup inventory the player is targeting in KitManager, then
 * reopens that inventory and ends the naming step by clearing the player's edit flag and target.
 */
package es.zalmetro.skywars.setup;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.managers.KitManager;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.resources.ItemBuilder;
import es.zalmetro.skywars.utils.ManagerUtils;

import java.util.Collections;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;

public class RenameKit {

	public static void rename(SwPlayer p, String[] args) {
		KitManager km = ManagerUtils.getManager(KitManager.class);
		if (!km.hasTarget(p)) {
			SendManager.sendMessage("commands.error.kitNoTarget", p.getBukkitPlayer(), SkyWars.getInstance());
			return;
		}
		Inventory inv = km.getTarget(p);
		// An empty name leaves slot 40 unchanged, but the inventory is still reopened and the
		// target cleared.
		if (args[0].length() > 0) {
			inv.setItem(40, ItemBuilder.nameLore(Material.SIGN, (short) 0, 1, Collections.singletonList(SendManager.getMessage("inventory.kitSetup.rename", p.getBukkitPlayer(), SkyWars.getInstance())), ChatColor.GREEN+args[0]));
		}
		p.getBukkitPlayer().openInventory(inv);
		p.setInvEdit(false);
		km.removeTarget(p);
	}
}

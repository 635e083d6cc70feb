package es.zalmetro.skywars.resources;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Builds display items. The forms taking an ItemStack work on a copy and leave the argument as it
 * was, except lore(ItemStack, String), which appends to the given stack. An item without meta
 * (AIR) comes back unchanged.
 */
public class ItemBuilder {

	public static ItemStack name(Material material, short data, int amount, String name) {
		return name(new ItemStack(material, amount, data), name);
	}

	public static ItemStack name(ItemStack item, String name) {
		ItemStack stack = item.clone();
		ItemMeta meta = stack.getItemMeta();
		if (meta == null)
			return stack;
		meta.setDisplayName(name);
		stack.setItemMeta(meta);
		return stack;
	}

	public static ItemStack nameLore(Material material, short data, int amount, List<String> lore, String name) {
		return nameLore(new ItemStack(material, amount, data), lore, name);
	}

	public static ItemStack nameLore(ItemStack item, List<String> lore, String name) {
		ItemStack stack = item.clone();
		ItemMeta meta = stack.getItemMeta();
		if (meta == null)
			return stack;
		meta.setDisplayName(name);
		// A fresh list, so callers may add lines to what getLore() returns.
		meta.setLore(new ArrayList<>(lore));
		stack.setItemMeta(meta);
		return stack;
	}

	/**
	 * The string may hold several lines separated by new lines.
	 */
	public static ItemStack nameLore(ItemStack item, String lore, String name) {
		List<String> lines = new ArrayList<>();
		for (String line : lore.split("\n"))
			lines.add(line);
		return nameLore(item, lines, name);
	}

	/**
	 * Replaces the lore of a copy of the item.
	 */
	public static ItemStack lore(ItemStack item, List<String> lore) {
		ItemStack stack = item.clone();
		ItemMeta meta = stack.getItemMeta();
		if (meta == null)
			return stack;
		meta.setLore(new ArrayList<>(lore));
		stack.setItemMeta(meta);
		return stack;
	}

	/**
	 * Appends one line to the lore of the given stack itself and returns that stack.
	 */
	public static ItemStack lore(ItemStack item, String line) {
		ItemMeta meta = item.getItemMeta();
		if (meta == null)
			return item;
		List<String> lore = meta.hasLore() ? new ArrayList<>(meta.getLore()) : new ArrayList<>();
		lore.add(line);
		meta.setLore(lore);
		item.setItemMeta(meta);
		return item;
	}
}

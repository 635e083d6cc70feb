package org.bukkit.inventory.meta;

import java.util.Map;

import org.bukkit.enchantments.Enchantment;

/** Stand-in for the Minecraft server's API (Bukkit): the meta of an enchanted book: the enchantments it stores. */
public interface EnchantmentStorageMeta extends ItemMeta {

	boolean hasStoredEnchants();

	/** An unmodifiable copy; empty if none. */
	Map<Enchantment, Integer> getStoredEnchants();

	/** @return true if the meta changed */
	boolean addStoredEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction);

	@Override
	EnchantmentStorageMeta clone();
}

package org.bukkit.inventory.meta;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

/** Stand-in for the Minecraft server's API (Bukkit): the extra data of an item (name, lore, enchantments, flags). */
public interface ItemMeta extends Cloneable {

	boolean hasDisplayName();

	/** The custom name, or null. */
	String getDisplayName();

	/** null removes the custom name. */
	void setDisplayName(String name);

	boolean hasLore();

	/** A copy of the lore lines, or null if there is none. */
	List<String> getLore();

	/** null or an empty list removes the lore. */
	void setLore(List<String> lore);

	/** An unmodifiable copy; empty if none. */
	Map<Enchantment, Integer> getEnchants();

	/** @return true if the meta changed */
	boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction);

	void addItemFlags(ItemFlag... flags);

	Set<ItemFlag> getItemFlags();

	ItemMeta clone();
}

package org.bukkit.craftbukkit.v1_12_R1.inventory;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;

/** Stand-in for the Minecraft server (CraftBukkit): the working meta of enchanted books (stored enchantments). */
public class CraftMetaEnchantedBook extends CraftMetaItem implements EnchantmentStorageMeta {

	private Map<Enchantment, Integer> stored;

	public CraftMetaEnchantedBook(CraftMetaItem from) {
		super(from);
		if (from instanceof CraftMetaEnchantedBook && ((CraftMetaEnchantedBook) from).stored != null)
			stored = new LinkedHashMap<Enchantment, Integer>(((CraftMetaEnchantedBook) from).stored);
	}

	@Override
	boolean applicableTo(Material type) {
		return type != null && type.name().equals("ENCHANTED_BOOK");
	}

	@Override
	public boolean hasStoredEnchants() {
		return stored != null && !stored.isEmpty();
	}

	@Override
	public Map<Enchantment, Integer> getStoredEnchants() {
		return hasStoredEnchants() ? Collections.unmodifiableMap(new LinkedHashMap<Enchantment, Integer>(stored))
				: Collections.<Enchantment, Integer>emptyMap();
	}

	/**
	 * Only listing and adding stored enchantments are offered here; Bukkit's
	 * EnchantmentStorageMeta also declares hasStoredEnchant, getStoredEnchantLevel,
	 * removeStoredEnchant and hasConflictingStoredEnchant, which this stub does not implement.
	 */
	@Override
	public boolean addStoredEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
		if (ench == null) throw new IllegalArgumentException("Enchantment cannot be null");
		if (!ignoreLevelRestriction && (level < ench.getStartLevel() || level > ench.getMaxLevel())) return false;
		if (stored == null) stored = new LinkedHashMap<Enchantment, Integer>();
		Integer old = stored.put(ench, level);
		return old == null || old != level;
	}

	@Override
	boolean isSpecificEmpty() {
		return !hasStoredEnchants();
	}

	@Override
	boolean equalsSpecific(CraftMetaItem other) {
		if (!(other instanceof CraftMetaEnchantedBook)) return isSpecificEmpty();
		return getStoredEnchants().equals(((CraftMetaEnchantedBook) other).getStoredEnchants());
	}

	@Override
	int hashSpecific() {
		return getStoredEnchants().hashCode();
	}

	@Override
	void specificToString(StringBuilder s) {
		if (hasStoredEnchants()) s.append("stored-enchants=").append(stored).append(", ");
	}

	@Override
	public CraftMetaEnchantedBook clone() {
		CraftMetaEnchantedBook copy = (CraftMetaEnchantedBook) super.clone();
		if (stored != null) copy.stored = new LinkedHashMap<Enchantment, Integer>(stored);
		return copy;
	}
}

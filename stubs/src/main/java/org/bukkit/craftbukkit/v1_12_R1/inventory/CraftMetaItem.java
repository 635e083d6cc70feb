package org.bukkit.craftbukkit.v1_12_R1.inventory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Stand-in for the Minecraft server (CraftBukkit): the working item meta shared by all items (display name, lore,
 * enchantments, hidden tooltip parts). Subclasses add the data of particular items; a missing part of one meta
 * counts as empty when two metas are compared, so a plain meta equals an empty skull meta with the same name.
 */
public class CraftMetaItem implements ItemMeta {

	private String displayName;
	private List<String> lore;
	private Map<Enchantment, Integer> enchantments;
	private Set<ItemFlag> flags;

	/** Copies the common parts of another meta (null copies nothing). */
	public CraftMetaItem(CraftMetaItem from) {
		if (from == null) return;
		displayName = from.displayName;
		if (from.lore != null) lore = new ArrayList<String>(from.lore);
		if (from.enchantments != null) enchantments = new LinkedHashMap<Enchantment, Integer>(from.enchantments);
		if (from.flags != null) flags = EnumSet.copyOf(from.flags);
	}

	/** Whether this kind of meta can be put on items of the type: the plain meta fits everything but air. */
	boolean applicableTo(Material type) {
		return type != null && !type.name().equals("AIR");
	}

	/** Whether the item-specific part (of a subclass) holds nothing. */
	boolean isSpecificEmpty() {
		return true;
	}

	/** Compares the item-specific part with another meta's; a meta of another kind counts as having it empty. */
	boolean equalsSpecific(CraftMetaItem other) {
		return true;
	}

	int hashSpecific() {
		return 0;
	}

	public boolean isEmpty() {
		return !hasDisplayName() && !hasLore() && !hasEnchants() && (flags == null || flags.isEmpty()) && isSpecificEmpty();
	}

	@Override
	public boolean hasDisplayName() {
		return displayName != null && !displayName.isEmpty();
	}

	@Override
	public String getDisplayName() {
		return displayName;
	}

	@Override
	public void setDisplayName(String name) {
		displayName = name;
	}

	@Override
	public boolean hasLore() {
		return lore != null && !lore.isEmpty();
	}

	@Override
	public List<String> getLore() {
		return hasLore() ? new ArrayList<String>(lore) : null;
	}

	@Override
	public void setLore(List<String> lore) {
		if (lore == null) {
			this.lore = null;
			return;
		}
		this.lore = new ArrayList<String>();
		for (Object line : lore) this.lore.add(line == null ? "" : line.toString());
	}

	public boolean hasEnchants() {
		return enchantments != null && !enchantments.isEmpty();
	}

	@Override
	public Map<Enchantment, Integer> getEnchants() {
		return hasEnchants() ? Collections.unmodifiableMap(new LinkedHashMap<Enchantment, Integer>(enchantments))
				: Collections.<Enchantment, Integer>emptyMap();
	}

	@Override
	public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
		if (ench == null) throw new IllegalArgumentException("Enchantment cannot be null");
		if (!ignoreLevelRestriction && (level < ench.getStartLevel() || level > ench.getMaxLevel())) return false;
		if (enchantments == null) enchantments = new LinkedHashMap<Enchantment, Integer>();
		Integer old = enchantments.put(ench, level);
		return old == null || old != level;
	}

	@Override
	public void addItemFlags(ItemFlag... itemFlags) {
		if (flags == null) flags = EnumSet.noneOf(ItemFlag.class);
		Collections.addAll(flags, itemFlags);
	}

	@Override
	public Set<ItemFlag> getItemFlags() {
		return flags == null ? EnumSet.noneOf(ItemFlag.class) : EnumSet.copyOf(flags);
	}

	@Override
	public CraftMetaItem clone() {
		try {
			CraftMetaItem copy = (CraftMetaItem) super.clone();
			if (lore != null) copy.lore = new ArrayList<String>(lore);
			if (enchantments != null) copy.enchantments = new LinkedHashMap<Enchantment, Integer>(enchantments);
			if (flags != null) copy.flags = EnumSet.copyOf(flags);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new Error(e);
		}
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof CraftMetaItem)) return false;
		CraftMetaItem that = (CraftMetaItem) o;
		return (hasDisplayName() ? displayName.equals(that.displayName) : !that.hasDisplayName())
				&& (hasLore() ? lore.equals(that.lore) : !that.hasLore())
				&& getEnchants().equals(that.getEnchants())
				&& getItemFlags().equals(that.getItemFlags())
				&& equalsSpecific(that) && that.equalsSpecific(this);
	}

	@Override
	public final int hashCode() {
		int hash = 3;
		hash = 61 * hash + (hasDisplayName() ? displayName.hashCode() : 0);
		hash = 61 * hash + (hasLore() ? lore.hashCode() : 0);
		hash = 61 * hash + getEnchants().hashCode();
		hash = 61 * hash + getItemFlags().hashCode();
		return 61 * hash + hashSpecific();
	}

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder(getClass().getSimpleName()).append('{');
		if (hasDisplayName()) s.append("display-name=").append(displayName).append(", ");
		if (hasLore()) s.append("lore=").append(lore).append(", ");
		if (hasEnchants()) s.append("enchants=").append(enchantments).append(", ");
		if (flags != null && !flags.isEmpty()) s.append("flags=").append(flags).append(", ");
		specificToString(s);
		if (s.charAt(s.length() - 1) == ' ') s.setLength(s.length() - 2);
		return s.append('}').toString();
	}

	void specificToString(StringBuilder s) {
	}
}

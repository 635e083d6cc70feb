package org.bukkit.inventory;

import java.util.Collections;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemFactory;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Stand-in for the Minecraft server's API (Bukkit): a stack of items (type, amount, durability / data value,
 * meta). As in Bukkit, enchantments are kept in the meta, and the meta is copied on the way in and out.
 */
public class ItemStack implements Cloneable {

	private Material type;
	private int amount;
	private short durability;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this(type, amount, (short) 0);
	}

	public ItemStack(Material type, int amount, short damage) {
		if (type == null) throw new IllegalArgumentException("Material cannot be null");
		this.type = type;
		this.amount = amount;
		this.durability = damage;
	}

	public Material getType() {
		return type;
	}

	/** Changes the type; an existing meta is converted to the new type's kind of meta. */
	public void setType(Material type) {
		if (type == null) throw new IllegalArgumentException("Material cannot be null");
		this.type = type;
		if (meta != null) meta = CraftItemFactory.asMetaFor(meta, type);
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public short getDurability() {
		return durability;
	}

	public void setDurability(short durability) {
		this.durability = durability;
	}

	/** A copy of this stack's meta, or a fresh empty one for the type (null for AIR). */
	public ItemMeta getItemMeta() {
		return meta == null ? CraftItemFactory.getItemMeta(type) : meta.clone();
	}

	public boolean hasItemMeta() {
		return !CraftItemFactory.equals(meta, null);
	}

	/**
	 * Stores a copy of the meta (null clears it).
	 * @return false if the meta cannot be put on this type of item
	 */
	public boolean setItemMeta(ItemMeta itemMeta) {
		return setItemMeta0(itemMeta, type);
	}

	private boolean setItemMeta0(ItemMeta itemMeta, Material material) {
		if (itemMeta == null) {
			meta = null;
			return true;
		}
		if (!CraftItemFactory.isApplicable(itemMeta, material)) return false;
		meta = CraftItemFactory.asMetaFor(itemMeta, material);
		if (CraftItemFactory.equals(meta, null)) meta = null;
		return true;
	}

	public Map<Enchantment, Integer> getEnchantments() {
		return meta == null ? Collections.<Enchantment, Integer>emptyMap() : meta.getEnchants();
	}

	/**
	 * Adds an enchantment, checking it.
	 * @throws IllegalArgumentException if the level is outside the enchantment's start..max levels or the
	 *         enchantment does not fit this item
	 */
	public void addEnchantment(Enchantment ench, int level) {
		if (ench == null) throw new IllegalArgumentException("Enchantment cannot be null");
		if (level < ench.getStartLevel() || level > ench.getMaxLevel())
			throw new IllegalArgumentException("Enchantment level is either too low or too high (given " + level
					+ ", bounds are " + ench.getStartLevel() + " to " + ench.getMaxLevel() + ")");
		if (!ench.canEnchantItem(this))
			throw new IllegalArgumentException("Specified enchantment cannot be applied to this itemstack");
		addUnsafeEnchantment(ench, level);
	}

	/** Adds an enchantment at any level, on any item. */
	public void addUnsafeEnchantment(Enchantment ench, int level) {
		if (meta == null) meta = CraftItemFactory.getItemMeta(type);
		meta.addEnchant(ench, level, true);
	}

	/** Same type, durability and meta; the amount is not compared. */
	public boolean isSimilar(ItemStack stack) {
		if (stack == null) return false;
		if (stack == this) return true;
		return type == stack.getType() && durability == stack.getDurability() && hasItemMeta() == stack.hasItemMeta()
				&& (!hasItemMeta() || CraftItemFactory.equals(getItemMeta(), stack.getItemMeta()));
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof ItemStack)) return false;
		ItemStack stack = (ItemStack) o;
		return amount == stack.getAmount() && isSimilar(stack);
	}

	@Override
	public int hashCode() {
		int hash = 1;
		hash = hash * 31 + type.hashCode();
		hash = hash * 31 + amount;
		hash = hash * 31 + (durability & 0xffff);
		return hash * 31 + (hasItemMeta() ? meta.hashCode() : 0);
	}

	@Override
	public ItemStack clone() {
		try {
			ItemStack copy = (ItemStack) super.clone();
			if (meta != null) copy.meta = meta.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new Error(e);
		}
	}

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder("ItemStack{").append(type).append(" x ").append(amount);
		if (durability != 0) s.append(", data ").append(durability);
		if (hasItemMeta()) s.append(", ").append(meta);
		return s.append('}').toString();
	}
}

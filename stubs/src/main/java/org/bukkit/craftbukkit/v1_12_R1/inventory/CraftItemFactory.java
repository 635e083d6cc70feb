package org.bukkit.craftbukkit.v1_12_R1.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/** Stand-in for the Minecraft server (CraftBukkit): picks, converts and compares item metas by item type. */
public final class CraftItemFactory {

	private CraftItemFactory() {
	}

	/** A new empty meta of the kind the type uses, or null for AIR. */
	public static ItemMeta getItemMeta(Material type) {
		return create(type, null);
	}

	/** Whether the meta can be put on items of the type (a plain meta fits every item but air). */
	public static boolean isApplicable(ItemMeta meta, Material type) {
		return meta instanceof CraftMetaItem && ((CraftMetaItem) meta).applicableTo(type);
	}

	/**
	 * A copy of the meta in the kind the type uses; parts the new kind has no room for are dropped.
	 * @return null for AIR
	 */
	public static ItemMeta asMetaFor(ItemMeta meta, Material type) {
		if (!(meta instanceof CraftMetaItem)) throw new IllegalArgumentException("Meta of " + meta + " not created by the item factory");
		return create(type, (CraftMetaItem) meta);
	}

	/** Compares two metas, a null meta counting as an empty one. */
	public static boolean equals(ItemMeta a, ItemMeta b) {
		if (a == b) return true;
		if (a == null) return ((CraftMetaItem) b).isEmpty();
		if (b == null) return ((CraftMetaItem) a).isEmpty();
		return a.equals(b);
	}

	private static CraftMetaItem create(Material type, CraftMetaItem from) {
		if (type == null) throw new IllegalArgumentException("Material cannot be null");
		String n = type.name();
		if (n.equals("AIR")) return null;
		if (n.equals("SKULL_ITEM")) return new CraftMetaSkull(from);
		if (n.equals("LEATHER_HELMET") || n.equals("LEATHER_CHESTPLATE") || n.equals("LEATHER_LEGGINGS") || n.equals("LEATHER_BOOTS"))
			return new CraftMetaLeatherArmor(from);
		if (n.equals("POTION") || n.equals("SPLASH_POTION") || n.equals("LINGERING_POTION") || n.equals("TIPPED_ARROW"))
			return new CraftMetaPotion(from);
		if (n.equals("FIREWORK")) return new CraftMetaFirework(from);
		if (n.equals("FIREWORK_CHARGE")) return new CraftMetaCharge(from);
		if (n.equals("BANNER")) return new CraftMetaBanner(from);
		if (n.equals("ENCHANTED_BOOK")) return new CraftMetaEnchantedBook(from);
		return new CraftMetaItem(from);
	}
}

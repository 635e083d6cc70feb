package org.bukkit.enchantments;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/** Stand-in for the Minecraft server's API (Bukkit 1.12): the groups of items an enchantment is meant for (pre-1.13 material names). */
public enum EnchantmentTarget {
	ALL,
	ARMOR,
	ARMOR_FEET,
	ARMOR_LEGS,
	ARMOR_TORSO,
	ARMOR_HEAD,
	WEAPON,
	TOOL,
	BOW,
	FISHING_ROD,
	BREAKABLE,
	WEARABLE;

	public boolean includes(ItemStack item) {
		// A null item gives false here, whereas Bukkit's version calls item.getType() without a
		// check and throws.
		return item != null && includes(item.getType());
	}

	public boolean includes(Material type) {
		// Null gives false in this stub; Bukkit's version throws on null.
		if (type == null) return false;
		String m = type.name();
		boolean head = m.endsWith("_HELMET"), feet = m.endsWith("_BOOTS");
		boolean torso = m.endsWith("_CHESTPLATE"), legs = m.endsWith("_LEGGINGS");
		boolean armor = head || feet || torso || legs;
		boolean tool = m.endsWith("_PICKAXE") || m.endsWith("_SPADE") || m.endsWith("_AXE") || m.endsWith("_HOE") || m.equals("SHEARS");
		boolean breakable = armor || tool || m.endsWith("_SWORD") || m.equals("BOW") || m.equals("FISHING_ROD")
				|| m.equals("FLINT_AND_STEEL") || m.equals("CARROT_STICK") || m.equals("SHIELD") || m.equals("ELYTRA");
		boolean wearable = armor || m.equals("ELYTRA") || m.equals("PUMPKIN") || m.equals("SKULL_ITEM");
		switch (this) {
		case ALL:
			return breakable || wearable;
		case ARMOR:
			return armor;
		case ARMOR_FEET:
			return feet;
		case ARMOR_LEGS:
			return legs;
		case ARMOR_TORSO:
			return torso;
		case ARMOR_HEAD:
			return head;
		case WEAPON:
			return m.endsWith("_SWORD");
		case TOOL:
			return m.endsWith("_PICKAXE") || m.endsWith("_SPADE") || m.endsWith("_AXE");
		case BOW:
			return m.equals("BOW");
		case FISHING_ROD:
			return m.equals("FISHING_ROD");
		case BREAKABLE:
			return breakable;
		case WEARABLE:
			return wearable;
		default:
			return false;
		}
	}
}

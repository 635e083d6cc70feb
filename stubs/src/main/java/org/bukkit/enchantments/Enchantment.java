/*
 * Keeps every enchantment in static maps by id and by name, and fills them with the vanilla ones
 * as the class loads, so getById and getByName find them with no server running; in Bukkit the
 * constants are wrappers whose lookups reach enchantments the server registers.
 */
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for the Minecraft server's API (Bukkit 1.8-1.12): an enchantment, identified by its legacy numeric id.
 * Subclasses (a plugin's own enchantment) call {@code super(id)} and may be registered while registrations are open.
 */
public abstract class Enchantment {

	private static final Map<Integer, Enchantment> byId = new HashMap<Integer, Enchantment>();
	private static final Map<String, Enchantment> byName = new HashMap<String, Enchantment>();
	/**
	 * Nothing in this class sets this to false, so registerEnchantment accepts new enchantments at
	 * any time, unlike on the server, which closes registrations once its own are added.
	 */
	private static boolean acceptingNew = true;

	public static final Enchantment PROTECTION_ENVIRONMENTAL = builtIn(0, "PROTECTION_ENVIRONMENTAL", 4, EnchantmentTarget.ARMOR);
	public static final Enchantment PROTECTION_FIRE = builtIn(1, "PROTECTION_FIRE", 4, EnchantmentTarget.ARMOR);
	public static final Enchantment PROTECTION_FALL = builtIn(2, "PROTECTION_FALL", 4, EnchantmentTarget.ARMOR_FEET);
	public static final Enchantment PROTECTION_EXPLOSIONS = builtIn(3, "PROTECTION_EXPLOSIONS", 4, EnchantmentTarget.ARMOR);
	public static final Enchantment PROTECTION_PROJECTILE = builtIn(4, "PROTECTION_PROJECTILE", 4, EnchantmentTarget.ARMOR);
	public static final Enchantment OXYGEN = builtIn(5, "OXYGEN", 3, EnchantmentTarget.ARMOR_HEAD);
	public static final Enchantment WATER_WORKER = builtIn(6, "WATER_WORKER", 1, EnchantmentTarget.ARMOR_HEAD);
	public static final Enchantment THORNS = builtIn(7, "THORNS", 3, EnchantmentTarget.ARMOR);
	public static final Enchantment DEPTH_STRIDER = builtIn(8, "DEPTH_STRIDER", 3, EnchantmentTarget.ARMOR_FEET);
	public static final Enchantment FROST_WALKER = builtIn(9, "FROST_WALKER", 2, EnchantmentTarget.ARMOR_FEET);
	public static final Enchantment BINDING_CURSE = builtIn(10, "BINDING_CURSE", 1, EnchantmentTarget.WEARABLE);
	public static final Enchantment DAMAGE_ALL = builtIn(16, "DAMAGE_ALL", 5, EnchantmentTarget.WEAPON);
	public static final Enchantment DAMAGE_UNDEAD = builtIn(17, "DAMAGE_UNDEAD", 5, EnchantmentTarget.WEAPON);
	public static final Enchantment DAMAGE_ARTHROPODS = builtIn(18, "DAMAGE_ARTHROPODS", 5, EnchantmentTarget.WEAPON);
	public static final Enchantment KNOCKBACK = builtIn(19, "KNOCKBACK", 2, EnchantmentTarget.WEAPON);
	public static final Enchantment FIRE_ASPECT = builtIn(20, "FIRE_ASPECT", 2, EnchantmentTarget.WEAPON);
	public static final Enchantment LOOT_BONUS_MOBS = builtIn(21, "LOOT_BONUS_MOBS", 3, EnchantmentTarget.WEAPON);
	public static final Enchantment SWEEPING_EDGE = builtIn(22, "SWEEPING_EDGE", 3, EnchantmentTarget.WEAPON);
	public static final Enchantment DIG_SPEED = builtIn(32, "DIG_SPEED", 5, EnchantmentTarget.TOOL);
	public static final Enchantment SILK_TOUCH = builtIn(33, "SILK_TOUCH", 1, EnchantmentTarget.TOOL);
	public static final Enchantment DURABILITY = builtIn(34, "DURABILITY", 3, EnchantmentTarget.BREAKABLE);
	public static final Enchantment LOOT_BONUS_BLOCKS = builtIn(35, "LOOT_BONUS_BLOCKS", 3, EnchantmentTarget.TOOL);
	public static final Enchantment ARROW_DAMAGE = builtIn(48, "ARROW_DAMAGE", 5, EnchantmentTarget.BOW);
	public static final Enchantment ARROW_KNOCKBACK = builtIn(49, "ARROW_KNOCKBACK", 2, EnchantmentTarget.BOW);
	public static final Enchantment ARROW_FIRE = builtIn(50, "ARROW_FIRE", 1, EnchantmentTarget.BOW);
	public static final Enchantment ARROW_INFINITE = builtIn(51, "ARROW_INFINITE", 1, EnchantmentTarget.BOW);
	public static final Enchantment LUCK = builtIn(61, "LUCK", 3, EnchantmentTarget.FISHING_ROD);
	public static final Enchantment LURE = builtIn(62, "LURE", 3, EnchantmentTarget.FISHING_ROD);
	public static final Enchantment MENDING = builtIn(70, "MENDING", 1, EnchantmentTarget.BREAKABLE);
	public static final Enchantment VANISHING_CURSE = builtIn(71, "VANISHING_CURSE", 1, EnchantmentTarget.ALL);

	private final int id;

	public Enchantment(int id) {
		this.id = id;
	}

	/** The legacy numeric id. */
	public int getId() {
		return id;
	}

	/** The Bukkit name, e.g. "DAMAGE_ALL". */
	public abstract String getName();

	public abstract int getMaxLevel();

	public abstract int getStartLevel();

	/** Whether this enchantment may be put on the item (used by ItemStack.addEnchantment). */
	public abstract boolean canEnchantItem(ItemStack item);

	@Override
	public boolean equals(Object o) {
		return o instanceof Enchantment && ((Enchantment) o).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public String toString() {
		return "Enchantment[" + id + ", " + getName() + "]";
	}

	/** @return the registered enchantment with this id, or null */
	public static Enchantment getById(int id) {
		return byId.get(id);
	}

	/** @return the registered enchantment with this Bukkit name, or null */
	public static Enchantment getByName(String name) {
		return byName.get(name);
	}

	/** @throws IllegalArgumentException if the id or name is taken; IllegalStateException if registrations are closed */
	public static void registerEnchantment(Enchantment enchantment) {
		if (byId.containsKey(enchantment.id) || byName.containsKey(enchantment.getName()))
			throw new IllegalArgumentException("Cannot set already-set enchantment");
		if (!acceptingNew)
			throw new IllegalStateException("No longer accepting new enchantments (can only be done by the server implementation)");
		byId.put(enchantment.id, enchantment);
		byName.put(enchantment.getName(), enchantment);
	}

	private static Enchantment builtIn(int id, String name, int maxLevel, EnchantmentTarget target) {
		Enchantment e = new Standard(id, name, maxLevel, target);
		byId.put(id, e);
		byName.put(name, e);
		return e;
	}

	/** A vanilla enchantment; the items it fits are its target group (axes also take the damage ones, shears efficiency). */
	private static final class Standard extends Enchantment {
		private final String name;
		private final int maxLevel;
		private final EnchantmentTarget target;

		Standard(int id, String name, int maxLevel, EnchantmentTarget target) {
			super(id);
			this.name = name;
			this.maxLevel = maxLevel;
			this.target = target;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public int getMaxLevel() {
			return maxLevel;
		}

		@Override
		public int getStartLevel() {
			return 1;
		}

		@Override
		public boolean canEnchantItem(ItemStack item) {
			if (item == null || item.getType() == null) return false;
			String m = item.getType().name();
			if (getId() >= 16 && getId() <= 18 && m.endsWith("_AXE")) return true;
			if (getId() == 32 && m.equals("SHEARS")) return true;
			return target.includes(item);
		}
	}
}

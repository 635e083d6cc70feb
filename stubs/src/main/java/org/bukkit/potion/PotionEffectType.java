/*
 * Each constant is an anonymous subclass built by create, which also files it under its
 * lower-cased name, so getByName finds it as soon as the class loads; in Bukkit the constants are
 * wrappers and the name map fills only when the server registers its own types.
 */
package org.bukkit.potion;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Minecraft server's API (Bukkit): the kinds of potion effect, by legacy id and Bukkit name. */
public abstract class PotionEffectType {

	private static final Map<String, PotionEffectType> byName = new HashMap<String, PotionEffectType>();

	public static final PotionEffectType SPEED = create(1, "SPEED", false);
	public static final PotionEffectType SLOW = create(2, "SLOW", false);
	public static final PotionEffectType FAST_DIGGING = create(3, "FAST_DIGGING", false);
	public static final PotionEffectType SLOW_DIGGING = create(4, "SLOW_DIGGING", false);
	public static final PotionEffectType INCREASE_DAMAGE = create(5, "INCREASE_DAMAGE", false);
	public static final PotionEffectType HEAL = create(6, "HEAL", true);
	public static final PotionEffectType HARM = create(7, "HARM", true);
	public static final PotionEffectType JUMP = create(8, "JUMP", false);
	public static final PotionEffectType CONFUSION = create(9, "CONFUSION", false);
	public static final PotionEffectType REGENERATION = create(10, "REGENERATION", false);
	public static final PotionEffectType DAMAGE_RESISTANCE = create(11, "DAMAGE_RESISTANCE", false);
	public static final PotionEffectType FIRE_RESISTANCE = create(12, "FIRE_RESISTANCE", false);
	public static final PotionEffectType WATER_BREATHING = create(13, "WATER_BREATHING", false);
	public static final PotionEffectType INVISIBILITY = create(14, "INVISIBILITY", false);
	public static final PotionEffectType BLINDNESS = create(15, "BLINDNESS", false);
	public static final PotionEffectType NIGHT_VISION = create(16, "NIGHT_VISION", false);
	public static final PotionEffectType HUNGER = create(17, "HUNGER", false);
	public static final PotionEffectType WEAKNESS = create(18, "WEAKNESS", false);
	public static final PotionEffectType POISON = create(19, "POISON", false);
	public static final PotionEffectType WITHER = create(20, "WITHER", false);
	public static final PotionEffectType HEALTH_BOOST = create(21, "HEALTH_BOOST", false);
	public static final PotionEffectType ABSORPTION = create(22, "ABSORPTION", false);
	public static final PotionEffectType SATURATION = create(23, "SATURATION", true);
	public static final PotionEffectType GLOWING = create(24, "GLOWING", false);
	public static final PotionEffectType LEVITATION = create(25, "LEVITATION", false);
	public static final PotionEffectType LUCK = create(26, "LUCK", false);
	public static final PotionEffectType UNLUCK = create(27, "UNLUCK", false);

	private final int id;

	protected PotionEffectType(int id) {
		this.id = id;
	}

	/** The Bukkit name, e.g. "DAMAGE_RESISTANCE". */
	public abstract String getName();

	/** Whether the effect acts at once (healing, harming, saturation) rather than over time. */
	public abstract boolean isInstant();

	/** @return the type named (case-insensitive), or null */
	public static PotionEffectType getByName(String name) {
		if (name == null) throw new IllegalArgumentException("name cannot be null");
		return byName.get(name.toLowerCase(java.util.Locale.ENGLISH));
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof PotionEffectType && ((PotionEffectType) o).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public String toString() {
		return "PotionEffectType[" + id + ", " + getName() + "]";
	}

	private static PotionEffectType create(int id, final String name, final boolean instant) {
		PotionEffectType type = new PotionEffectType(id) {
			@Override
			public String getName() {
				return name;
			}

			@Override
			public boolean isInstant() {
				return instant;
			}
		};
		byName.put(name.toLowerCase(java.util.Locale.ENGLISH), type);
		return type;
	}
}

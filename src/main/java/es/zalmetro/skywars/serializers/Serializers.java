/*
 * Maps each supported class to one serializer instance, filled once when the class loads, and
 * hands it out typed by that class. The list helpers look the serializer up once and then apply it
 * to every element. The lookup is keyed by the Class argument, not by each element's runtime
 * class, so a list of ItemStack subtypes still uses the ItemStack entry.
 */
package es.zalmetro.skywars.serializers;

import es.zalmetro.skywars.objects.StatSign;
import es.zalmetro.skywars.objects.SwItemStack;
import es.zalmetro.skywars.objects.SwLocation;
import es.zalmetro.skywars.objects.SwSign;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Material;
import org.bukkit.block.banner.Pattern;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;

/**
 * Registry of the serializer for each class, plus list helpers.
 */
public class Serializers {

	/**
	 * Holds one instance per class, reused by every caller.
	 */
	private static final Map<Class<?>, Serializer<?>> serializers = new HashMap<>();

	static {
		serializers.put(ItemStack.class, new ItemStackSerializer());
		serializers.put(Material.class, new MaterialSerializer());
		serializers.put(Color.class, new ColorSerializer());
		serializers.put(SwLocation.class, new SwLocationSerializer());
		serializers.put(SwSign.class, new SwSignSerializer());
		serializers.put(SwItemStack.class, new SwItemStackSerializer());
		serializers.put(StatSign.class, new StatSignSerializer());
		serializers.put(FireworkEffect.class, new FireworkEffectSerializer());
		serializers.put(Pattern.class, new PatternSerializer());
		serializers.put(PotionEffect.class, new PotionEffectSerializer());
		serializers.put(ItemFlag.class, new FlagSerializer());
	}

	/**
	 * Throws IllegalArgumentException for a class with no registered serializer.
	 */
	@SuppressWarnings("unchecked")
	public static <T> Serializer<T> getSerializer(Class<T> clazz) {
		Serializer<?> serializer = serializers.get(clazz);
		if (serializer == null)
			throw new IllegalArgumentException("No serializer for " + clazz.getName());
		// The unchecked cast holds only because each put pairs a class with a serializer of that
		// same type; a mismatched new entry would fail later with a ClassCastException at the
		// caller.
		return (Serializer<T>) serializer;
	}

	/**
	 * Null elements are left out.
	 */
	public static <T> List<String> serializeList(Collection<T> list, Class<T> clazz) {
		Serializer<T> serializer = getSerializer(clazz);
		List<String> strings = new ArrayList<>();
		for (T object : list) {
			// Nulls are dropped before the call, so serializers such as StatSignSerializer, which
			// calls toString on its argument, never receive null.
			if (object != null)
				strings.add(serializer.serialize(object));
		}
		return strings;
	}

	/**
	 * Strings that do not parse (null result or an exception) are skipped.
	 */
	public static <T> List<T> deserializeList(List<String> list, Class<T> clazz) {
		Serializer<T> serializer = getSerializer(clazz);
		List<T> objects = new ArrayList<>();
		for (String string : list) {
			// For example, deserializeList(["stone", "nope"], Material.class) gives [STONE]:
			// matchMaterial ignores case, and "nope" yields null and is dropped.
			try {
				T object = serializer.deserialize(string);
				if (object != null)
					objects.add(object);
			} catch (Exception ignored) {
			}
		}
		return objects;
	}

	/**
	 * An empty list gives ""; the separator goes only between elements, so ["a", "b"] with ";"
	 * gives "a;b".
	 */
	public static String listToString(List<String> list, String separator) {
		return String.join(separator, list);
	}
}

package es.zalmetro.skywars.serializers;

import es.zalmetro.skywars.resources.B64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Color;
import org.bukkit.DyeColor;
import org.bukkit.FireworkEffect;
import org.bukkit.Material;
import org.bukkit.block.banner.Pattern;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BannerMeta;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.FireworkEffectMeta;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffect;

/**
 * The form is Base64 of Key"value entries joined by ';', for example
 * Amount"1;EN";Material"262;Data"0 (the arrow shop's default item). Keys:
 * <ul>
 * <li>Amount, Material (legacy numeric id), Data (durability): always written.</li>
 * <li>EN: enchantments as NAME-level, joined by ','; always written, may be empty.</li>
 * <li>Flags: item flags joined by ','; written when the item has meta.</li>
 * <li>Name: the display name; Lore: the lines joined by ','. Text is stored as its char codes
 * joined by 's' ("{A}" is 123s65s125), so no ';', ':' or '"' appears in it.</li>
 * <li>Power and Effects (fireworks and firework stars; effects in the FireworkEffect form, joined by
 * '/'), Base and Patterns (banners; patterns in the Pattern form, joined by ','), Potions (custom
 * potion effects in the PotionEffect form, joined by ','), Color (leather armour, decimal RGB), SEN
 * (enchantments stored in an enchanted book, like EN).</li>
 * </ul>
 * The Base64 text holds no ';' or ':', so callers may embed it in their own ';'/':' separated
 * strings. deserialize gives null when the text has no known material or a bad amount or data; a
 * bad optional part is skipped.
 */
public class ItemStackSerializer implements Serializer<ItemStack> {

	@SuppressWarnings("deprecation")
	@Override
	public String serialize(ItemStack item) {
		if (item == null)
			item = new ItemStack(Material.AIR);
		StringBuilder builder = new StringBuilder();
		builder.append("Amount\"").append(item.getAmount());
		builder.append(";EN\"").append(enchantsToString(item.getEnchantments()));
		builder.append(";Material\"").append(item.getType().getId());
		builder.append(";Data\"").append(item.getDurability());
		if (item.hasItemMeta()) {
			ItemMeta meta = item.getItemMeta();
			builder.append(";Flags\"").append(String.join(",", Serializers.serializeList(meta.getItemFlags(), ItemFlag.class)));
			if (meta.hasDisplayName())
				builder.append(";Name\"").append(encodeText(meta.getDisplayName()));
			if (meta.hasLore()) {
				List<String> lines = new ArrayList<>();
				for (String line : meta.getLore())
					lines.add(encodeText(line));
				builder.append(";Lore\"").append(String.join(",", lines));
			}
			if (meta instanceof FireworkMeta) {
				FireworkMeta firework = (FireworkMeta) meta;
				builder.append(";Power\"").append(firework.getPower());
				builder.append(";Effects\"").append(String.join("/", Serializers.serializeList(firework.getEffects(), FireworkEffect.class)));
			}
			if (meta instanceof FireworkEffectMeta && ((FireworkEffectMeta) meta).hasEffect())
				builder.append(";Effects\"").append(Serializers.getSerializer(FireworkEffect.class).serialize(((FireworkEffectMeta) meta).getEffect()));
			if (meta instanceof BannerMeta) {
				BannerMeta banner = (BannerMeta) meta;
				if (banner.getBaseColor() != null)
					builder.append(";Base\"").append(banner.getBaseColor().name());
				builder.append(";Patterns\"").append(String.join(",", Serializers.serializeList(banner.getPatterns(), Pattern.class)));
			}
			if (meta instanceof PotionMeta && ((PotionMeta) meta).hasCustomEffects())
				builder.append(";Potions\"").append(String.join(",", Serializers.serializeList(((PotionMeta) meta).getCustomEffects(), PotionEffect.class)));
			if (meta instanceof LeatherArmorMeta)
				builder.append(";Color\"").append(Serializers.getSerializer(Color.class).serialize(((LeatherArmorMeta) meta).getColor()));
			if (meta instanceof EnchantmentStorageMeta && ((EnchantmentStorageMeta) meta).hasStoredEnchants())
				builder.append(";SEN\"").append(enchantsToString(((EnchantmentStorageMeta) meta).getStoredEnchants()));
		}
		return B64.encode(builder.toString());
	}

	@SuppressWarnings("deprecation")
	@Override
	public ItemStack deserialize(String string) {
		if (string == null || string.trim().isEmpty())
			return null;
		Map<String, String> values = new HashMap<>();
		for (String entry : B64.decode(string.trim()).split(";")) {
			int quote = entry.indexOf('"');
			if (quote > 0)
				values.put(entry.substring(0, quote), entry.substring(quote + 1));
		}
		if (!values.containsKey("Material"))
			return null;
		Material material = Serializers.getSerializer(Material.class).deserialize(values.get("Material"));
		if (material == null)
			return null;
		ItemStack item;
		try {
			int amount = values.containsKey("Amount") ? Integer.parseInt(values.get("Amount")) : 1;
			short data = values.containsKey("Data") ? Short.parseShort(values.get("Data")) : 0;
			item = new ItemStack(material, amount, data);
		} catch (NumberFormatException e) {
			return null;
		}

		ItemMeta meta = item.getItemMeta();
		if (meta != null && hasMetaKey(values)) {
			applyMeta(meta, values);
			item.setItemMeta(meta);
		}
		for (Map.Entry<Enchantment, Integer> enchant : stringToEnchants(values.get("EN")).entrySet())
			item.addUnsafeEnchantment(enchant.getKey(), enchant.getValue());
		return item;
	}

	private static boolean hasMetaKey(Map<String, String> values) {
		for (String key : new String[] { "Flags", "Name", "Lore", "Power", "Effects", "Base", "Patterns", "Potions", "Color", "SEN" }) {
			if (values.containsKey(key))
				return true;
		}
		return false;
	}

	private static void applyMeta(ItemMeta meta, Map<String, String> values) {
		String value = values.get("Flags");
		if (value != null && !value.isEmpty()) {
			for (String flag : value.split(","))
				meta.addItemFlags(Serializers.getSerializer(ItemFlag.class).deserialize(flag));
		}
		value = values.get("Name");
		if (value != null && !value.isEmpty())
			meta.setDisplayName(decodeText(value));
		value = values.get("Lore");
		if (value != null) {
			List<String> lore = new ArrayList<>();
			for (String line : value.split(",", -1))
				lore.add(decodeText(line));
			meta.setLore(lore);
		}
		value = values.get("Effects");
		if (value != null && !value.isEmpty()) {
			List<FireworkEffect> effects = new ArrayList<>();
			for (String effect : value.split("/")) {
				try {
					effects.add(Serializers.getSerializer(FireworkEffect.class).deserialize(effect));
				} catch (Exception ignored) {
					// An effect with no colour cannot be built; it is left out.
				}
			}
			if (meta instanceof FireworkMeta) {
				for (FireworkEffect effect : effects)
					((FireworkMeta) meta).addEffect(effect);
			} else if (meta instanceof FireworkEffectMeta && !effects.isEmpty()) {
				((FireworkEffectMeta) meta).setEffect(effects.get(0));
			}
		}
		value = values.get("Power");
		if (value != null && meta instanceof FireworkMeta) {
			try {
				((FireworkMeta) meta).setPower(Integer.parseInt(value));
			} catch (Exception ignored) {
			}
		}
		if (meta instanceof BannerMeta) {
			BannerMeta banner = (BannerMeta) meta;
			value = values.get("Base");
			if (value != null) {
				try {
					banner.setBaseColor(DyeColor.valueOf(value));
				} catch (Exception ignored) {
				}
			}
			value = values.get("Patterns");
			if (value != null && !value.isEmpty())
				banner.setPatterns(Serializers.deserializeList(split(value, ","), Pattern.class));
		}
		value = values.get("Potions");
		if (value != null && !value.isEmpty() && meta instanceof PotionMeta) {
			for (PotionEffect effect : Serializers.deserializeList(split(value, ","), PotionEffect.class))
				((PotionMeta) meta).addCustomEffect(effect, true);
		}
		value = values.get("Color");
		if (value != null && meta instanceof LeatherArmorMeta) {
			Color color = Serializers.getSerializer(Color.class).deserialize(value);
			if (color != null)
				((LeatherArmorMeta) meta).setColor(color);
		}
		value = values.get("SEN");
		if (value != null && meta instanceof EnchantmentStorageMeta) {
			for (Map.Entry<Enchantment, Integer> enchant : stringToEnchants(value).entrySet())
				((EnchantmentStorageMeta) meta).addStoredEnchant(enchant.getKey(), enchant.getValue(), true);
		}
	}

	private static List<String> split(String value, String separator) {
		List<String> list = new ArrayList<>();
		for (String part : value.split(separator))
			list.add(part);
		return list;
	}

	private static String enchantsToString(Map<Enchantment, Integer> enchants) {
		List<String> list = new ArrayList<>();
		for (Map.Entry<Enchantment, Integer> enchant : enchants.entrySet())
			list.add(enchant.getKey().getName() + "-" + enchant.getValue());
		return String.join(",", list);
	}

	/**
	 * Unknown enchantment names and bad levels are skipped.
	 */
	private static Map<Enchantment, Integer> stringToEnchants(String value) {
		Map<Enchantment, Integer> enchants = new HashMap<>();
		if (value == null || value.isEmpty())
			return enchants;
		for (String entry : value.split(",")) {
			int dash = entry.lastIndexOf('-');
			if (dash <= 0)
				continue;
			Enchantment enchantment = Enchantment.getByName(entry.substring(0, dash));
			try {
				if (enchantment != null)
					enchants.put(enchantment, Integer.parseInt(entry.substring(dash + 1)));
			} catch (NumberFormatException ignored) {
			}
		}
		return enchants;
	}

	/**
	 * "{A}" becomes "123s65s125".
	 */
	private static String encodeText(String text) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			if (i > 0)
				builder.append('s');
			builder.append((int) text.charAt(i));
		}
		return builder.toString();
	}

	private static String decodeText(String codes) {
		StringBuilder builder = new StringBuilder();
		for (String code : codes.split("s")) {
			if (code.isEmpty())
				continue;
			try {
				builder.append((char) Integer.parseInt(code));
			} catch (NumberFormatException ignored) {
			}
		}
		return builder.toString();
	}
}

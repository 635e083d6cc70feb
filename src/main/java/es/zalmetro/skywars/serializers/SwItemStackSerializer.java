/*
 * Writes a loot item as the item's own serialized text followed by four ';'-separated numbers:
 * minimum amount, maximum amount, percent and max items. Reading splits on ';' and rebuilds the
 * item through the ItemStack serializer.
 */
package es.zalmetro.skywars.serializers;

import es.zalmetro.skywars.objects.SwItemStack;

import org.bukkit.inventory.ItemStack;

public class SwItemStackSerializer implements Serializer<SwItemStack> {
	@Override
	public String serialize(SwItemStack object) {
		String string = Serializers.getSerializer(ItemStack.class).serialize(object.getBukkitItem());
		string += ";" + object.getMinAmount() + ";" + object.getMaxAmount() + ";" + object.getPercent() + ";" + object.getMaxItems();
		return string;
	}

	@Override
	public SwItemStack deserialize(String string) {
		try {
			String[] split = string.split(";");
			// The first field must hold the whole item text, so it cannot contain ';'. A string
			// with only four fields, such as "item;1;3;50.0", gets max items 100. Any missing
			// field or bad number returns null.
			return new SwItemStack(Serializers.getSerializer(ItemStack.class).deserialize(split[0]), Integer.valueOf(split[1]), Integer.valueOf(split[2]), Double.valueOf(split[3]), split.length > 4 ? Integer.valueOf(split[4]) : 100);
		} catch (Exception ignored) {
			return null;
		}
	}
}

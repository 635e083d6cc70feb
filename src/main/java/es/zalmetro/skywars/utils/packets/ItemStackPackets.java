/*
 * Converts between Bukkit item stacks and the server's own item objects through CraftItemStack's
 * static helpers, and reads or writes one string entry in an item's NBT tag. Both tag methods
 * convert the stack, work on the server item, and in the write case convert it back. Callers must
 * therefore keep the stack that setNBTTagString returns. Reflection errors are printed, and the
 * method then returns null.
 */
package es.zalmetro.skywars.utils.packets;

import org.bukkit.inventory.ItemStack;

public class ItemStackPackets {

	public static Object asNMSCopy(ItemStack it) {
		try {
			return PacketUtils.getOBCClass("inventory.CraftItemStack").getMethod("asNMSCopy", ItemStack.class).invoke(null, it);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	public static ItemStack asBukkitCopy(Object it) {
		try {
			// The helper is looked up by the argument's runtime class; a null argument fails here
			// and returns null.
			return (ItemStack) PacketUtils.getOBCClass("inventory.CraftItemStack").getMethod("asBukkitCopy", it.getClass()).invoke(null, it);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	public static String getNBTTagString(ItemStack it, String tag) {
		Object nms = asNMSCopy(it);
		if (nms == null)
			return "";
		try {
			// The item's own tag section, not the whole saved item; none means no custom tag.
			Object nbtTag = nms.getClass().getMethod("getTag").invoke(nms);
			if (nbtTag == null)
				return "";

			return (String) nbtTag.getClass().getMethod("getString", String.class).invoke(nbtTag, tag);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Callers get "" for a missing item or tag, and null only after a reflection error.
		return null;
	}

	public static ItemStack setNBTTagString(ItemStack it, String tag, String value) {
		Object nms = asNMSCopy(it);
		if (nms == null)
			return it;
		try {
			// The tag is added to the item's own tag section, which keeps its name, lore and
			// enchantments.
			Object nbtTag = nms.getClass().getMethod("getTag").invoke(nms);
			if (nbtTag == null)
				nbtTag = PacketUtils.newNBTTagCompound();

			nbtTag.getClass().getMethod("setString", String.class, String.class).invoke(nbtTag, tag, value);

			// setTag is looked up by the compound's runtime class, which must match the method's
			// declared parameter.
			nms.getClass().getMethod("setTag", nbtTag.getClass()).invoke(nms, nbtTag);

			return asBukkitCopy(nms);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
}

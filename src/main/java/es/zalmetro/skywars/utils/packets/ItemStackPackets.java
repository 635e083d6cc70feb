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
			Object nbtTag = PacketUtils.newNBTTagCompound();

			nms.getClass().getMethod("save", nbtTag.getClass()).invoke(nms, nbtTag);

			return (String) nbtTag.getClass().getMethod("getString", String.class).invoke(nbtTag, tag);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	public static ItemStack setNBTTagString(ItemStack it, String tag, String value) {
		Object nms = asNMSCopy(it);
		if (nms == null)
			return it;
		try {
			Object nbtTag = PacketUtils.newNBTTagCompound();

			nms.getClass().getMethod("save", nbtTag.getClass()).invoke(nms, nbtTag);

			nbtTag.getClass().getMethod("setString", String.class, String.class).invoke(nbtTag, tag, value);

			nms.getClass().getMethod("setTag", nbtTag.getClass()).invoke(nms, nbtTag);

			return asBukkitCopy(nms);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
}

/*
 * Makes one player's client show a chest's lid opening or closing, without changing the block or
 * what other players see. Both methods build the same block-action packet for the chest's position
 * through reflection on server classes found by PacketUtils. They differ only in the last packet
 * argument: 1 for open, 0 for closed. Any reflection failure is printed and swallowed, and then no
 * packet is sent.
 */
package es.zalmetro.skywars.utils.packets;

import java.lang.reflect.Constructor;

import org.bukkit.block.Chest;
import org.bukkit.entity.Player;

public class ChestPackets {

	public static void openChest(Player p, Chest c) {
		try {
			Class<?> blockPosition = PacketUtils.getNMSClass("BlockPosition");
			Class<?> blocks = PacketUtils.getNMSClass("Blocks");

			Constructor<?> packetConstructor = PacketUtils.getNMSClass("PacketPlayOutBlockAction").getConstructor(blockPosition,
					PacketUtils.getNMSClass("Block"), int.class, int.class);

			// The block's int coordinates widen to fit the three-double BlockPosition constructor.
			Object bPos = blockPosition.getConstructor(double.class, double.class, double.class).newInstance(c.getX(), c.getY(), c.getZ());
			// Blocks.CHEST is a static field, so it is read with a null instance.
			Object chest = blocks.getField("CHEST").get(null);

			PacketUtils.sendPacket(p, packetConstructor.newInstance(bPos, chest, 1, 1));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void closeChest(Player p, Chest c) {
		try {
			Class<?> blockPosition = PacketUtils.getNMSClass("BlockPosition");
			Class<?> blocks = PacketUtils.getNMSClass("Blocks");

			Constructor<?> packetConstructor = PacketUtils.getNMSClass("PacketPlayOutBlockAction").getConstructor(blockPosition,
					PacketUtils.getNMSClass("Block"), int.class, int.class);

			Object bPos = blockPosition.getConstructor(double.class, double.class, double.class).newInstance(c.getX(), c.getY(), c.getZ());
			Object chest = blocks.getField("CHEST").get(null);

			PacketUtils.sendPacket(p, packetConstructor.newInstance(bPos, chest, 1, 0));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

package es.zalmetro.skywars.utils.packets;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

/**
 * Reflection helpers for the server's internal classes. The version segment (for example
 * "v1_12_R1") is read from the package of the running server class, so the same code reaches
 * net.minecraft.server.&lt;version&gt; and org.bukkit.craftbukkit.&lt;version&gt; on every version.
 */
public class PacketUtils {

	private static String version;

	/**
	 * The last segment of the server class's package, for example "v1_12_R1".
	 */
	public static String getVersion() {
		if (version == null) {
			String packageName = Bukkit.getServer().getClass().getPackage().getName();
			version = packageName.substring(packageName.lastIndexOf('.') + 1);
		}
		return version;
	}

	/**
	 * A class of net.minecraft.server.&lt;version&gt; ("$" for nested classes), or null if the server
	 * has no such class.
	 */
	public static Class<?> getNMSClass(String name) {
		try {
			return Class.forName("net.minecraft.server." + getVersion() + "." + name);
		} catch (ClassNotFoundException | LinkageError ex) {
			return null;
		}
	}

	/**
	 * A class of org.bukkit.craftbukkit.&lt;version&gt; (for example "inventory.CraftItemStack"), or null
	 * if the server has no such class.
	 */
	public static Class<?> getOBCClass(String name) {
		try {
			return Class.forName("org.bukkit.craftbukkit." + getVersion() + "." + name);
		} catch (ClassNotFoundException | LinkageError ex) {
			return null;
		}
	}

	/**
	 * The constant of the enum class with that name, or null if the class is null or has none.
	 */
	public static Object getEnumConstant(Class<?> enumClass, String name) {
		if (enumClass == null || !enumClass.isEnum())
			return null;
		for (Object constant : enumClass.getEnumConstants()) {
			if (((Enum<?>) constant).name().equals(name))
				return constant;
		}
		return null;
	}

	/**
	 * The server's player object behind the Bukkit player (CraftPlayer.getHandle()).
	 */
	public static Object getPlayerHandle(Player player) throws Exception {
		return player.getClass().getMethod("getHandle").invoke(player);
	}

	/**
	 * The server's world object behind the Bukkit world (CraftWorld.getHandle()).
	 */
	public static Object getWorldHandle(World world) throws Exception {
		return world.getClass().getMethod("getHandle").invoke(world);
	}

	/**
	 * A BlockPosition of the location's block.
	 */
	public static Object getBlockPosition(Location location) throws Exception {
		return getNMSClass("BlockPosition").getConstructor(double.class, double.class, double.class)
				.newInstance((double) location.getBlockX(), (double) location.getBlockY(), (double) location.getBlockZ());
	}

	public static Object newNBTTagCompound() throws Exception {
		return getNMSClass("NBTTagCompound").newInstance();
	}

	/**
	 * Sends the packet to that player only, through EntityPlayer.playerConnection.sendPacket(Packet).
	 */
	public static void sendPacket(Player player, Object packet) throws Exception {
		Object handle = getPlayerHandle(player);
		Object connection = handle.getClass().getField("playerConnection").get(handle);
		connection.getClass().getMethod("sendPacket", getNMSClass("Packet")).invoke(connection, packet);
	}
}

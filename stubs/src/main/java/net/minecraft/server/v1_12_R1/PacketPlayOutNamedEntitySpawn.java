/*
 * Carries id, uuid and position only, without the game's rotation and metadata.
 */
package net.minecraft.server.v1_12_R1;

import java.util.UUID;

/** Stand-in for the Minecraft server's internals (NMS): a player's body the client shows. */
public class PacketPlayOutNamedEntitySpawn implements Packet {

	private int a;
	private UUID b;
	private double c;
	private double d;
	private double e;

	public PacketPlayOutNamedEntitySpawn() {
	}

	public PacketPlayOutNamedEntitySpawn(EntityHuman human) {
		this.a = human.getId();
		this.b = human.getProfile().getId();
		org.bukkit.Location l = human.getBukkitEntity().getLocation();
		if (l != null) {
			this.c = l.getX();
			this.d = l.getY();
			this.e = l.getZ();
		}
	}

	@Override
	public String toString() {
		return "PacketPlayOutNamedEntitySpawn{id=" + a + ", uuid=" + b + ", at " + c + "," + d + "," + e + "}";
	}
}

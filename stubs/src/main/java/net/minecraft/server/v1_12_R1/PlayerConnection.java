package net.minecraft.server.v1_12_R1;

/** Stand-in for the Minecraft server's internals (NMS): a player's play connection, sending packets down its network manager. */
public class PlayerConnection {

	public final NetworkManager networkManager;

	public PlayerConnection(NetworkManager networkManager, EntityPlayer player) {
		this.networkManager = networkManager;
		player.playerConnection = this;
	}

	public void sendPacket(Packet packet) {
		if (packet == null) return;
		networkManager.sendPacket(packet);
	}
}

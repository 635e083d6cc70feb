package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.entity.Player;

/** Stand-in for the Minecraft server (CraftBukkit): a player by name and UUID, online or not. */
public class CraftOfflinePlayer implements OfflinePlayer {

	private final CraftServer server;
	private final String name;
	private final UUID uuid;

	/** name may be null for a UUID the server never saw. */
	public CraftOfflinePlayer(CraftServer server, String name, UUID uuid) {
		if (uuid == null) throw new IllegalArgumentException("UUID cannot be null");
		this.server = server;
		this.name = name;
		this.uuid = uuid;
	}

	@Override
	public String getName() {
		Player player = getPlayer();
		return player != null ? player.getName() : name;
	}

	@Override
	public UUID getUniqueId() {
		return uuid;
	}

	@Override
	public boolean isOnline() {
		return getPlayer() != null;
	}

	/** The online player with this UUID, or null. */
	public Player getPlayer() {
		return server.getPlayer(uuid);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof OfflinePlayer && uuid.equals(((OfflinePlayer) o).getUniqueId());
	}

	@Override
	public int hashCode() {
		return uuid.hashCode();
	}

	@Override
	public String toString() {
		return "CraftOfflinePlayer{name=" + name + "}";
	}
}

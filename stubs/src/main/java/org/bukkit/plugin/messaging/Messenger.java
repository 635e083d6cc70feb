package org.bukkit.plugin.messaging;

import org.bukkit.plugin.Plugin;

/** Stand-in for the Minecraft server's API (Bukkit): the plugin message channels (such as "BungeeCord") plugins may send on. */
public interface Messenger {

	void registerOutgoingPluginChannel(Plugin plugin, String channel);

	void unregisterOutgoingPluginChannel(Plugin plugin);

	boolean isOutgoingChannelRegistered(Plugin plugin, String channel);
}

/*
 * Keeps only the outgoing channel names of each plugin, unlike Bukkit's StandardMessenger, which
 * also handles incoming channels and their listeners.
 */
package org.bukkit.craftbukkit.v1_12_R1;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.messaging.Messenger;

/** Stand-in for the Minecraft server's plugin messenger (Bukkit): the outgoing plugin message channels each plugin registered. */
public class CraftMessenger implements Messenger {

	private final Map<Plugin, Set<String>> outgoing = new HashMap<Plugin, Set<String>>();

	@Override
	public synchronized void registerOutgoingPluginChannel(Plugin plugin, String channel) {
		if (plugin == null) throw new IllegalArgumentException("Plugin cannot be null");
		if (channel == null || channel.length() == 0 || channel.length() > 20) throw new IllegalArgumentException("Channel name must be 1 to 20 characters: " + channel);
		Set<String> channels = outgoing.get(plugin);
		if (channels == null) {
			channels = new HashSet<String>();
			outgoing.put(plugin, channels);
		}
		channels.add(channel);
	}

	@Override
	public synchronized void unregisterOutgoingPluginChannel(Plugin plugin) {
		outgoing.remove(plugin);
	}

	@Override
	public synchronized boolean isOutgoingChannelRegistered(Plugin plugin, String channel) {
		Set<String> channels = outgoing.get(plugin);
		return channels != null && channels.contains(channel);
	}
}

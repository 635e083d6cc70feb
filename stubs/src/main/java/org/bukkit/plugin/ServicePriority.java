package org.bukkit.plugin;

/** Stand-in for the Minecraft server's API (Bukkit): how much a service provider is preferred. */
public enum ServicePriority {
	Lowest, Low, Normal, High, Highest
}

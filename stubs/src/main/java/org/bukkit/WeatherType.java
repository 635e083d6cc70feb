package org.bukkit;

/** Stand-in for the Minecraft server's API (Bukkit): the weather a player sees. */
public enum WeatherType {
	DOWNFALL,
	CLEAR
}

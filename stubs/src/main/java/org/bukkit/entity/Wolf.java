package org.bukkit.entity;

/** Stand-in for the Minecraft server's API (Bukkit): a wolf (tameable dog). */
public interface Wolf extends Ageable, Tameable {
}

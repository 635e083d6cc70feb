package org.bukkit.entity;

/** Stand-in for the Minecraft server's API (Bukkit): a horse. */
public interface Horse extends Ageable {
}

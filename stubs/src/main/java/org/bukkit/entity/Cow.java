package org.bukkit.entity;

/** Stand-in for the Minecraft server's API (Bukkit): a cow. */
public interface Cow extends Ageable {
}

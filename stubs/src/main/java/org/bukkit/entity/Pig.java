package org.bukkit.entity;

/** Stand-in for the Minecraft server's API (Bukkit): a pig. */
public interface Pig extends Ageable {
}

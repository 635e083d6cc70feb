package org.bukkit.entity;

/** Stand-in for the Minecraft server's API (Bukkit): a chicken. */
public interface Chicken extends Ageable {
}

package org.bukkit.entity;

/** Stand-in for the Minecraft server's API (Bukkit): a villager. */
public interface Villager extends Ageable {
}

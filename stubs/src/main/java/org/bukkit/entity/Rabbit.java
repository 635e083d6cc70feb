package org.bukkit.entity;

/** Stand-in for the Minecraft server's API (Bukkit): a rabbit. */
public interface Rabbit extends Ageable {
}

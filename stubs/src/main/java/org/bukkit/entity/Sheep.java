package org.bukkit.entity;

/** Stand-in for the Minecraft server's API (Bukkit): a sheep. */
public interface Sheep extends Ageable {
}

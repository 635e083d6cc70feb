package org.bukkit.entity;

/** Stand-in for the Minecraft server's API (Bukkit): a zombie pigman. */
public interface PigZombie extends Zombie {
}

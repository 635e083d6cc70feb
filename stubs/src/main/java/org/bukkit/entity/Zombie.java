package org.bukkit.entity;

/** Stand-in for the Minecraft server's API (Bukkit): a zombie. */
public interface Zombie extends LivingEntity {
}

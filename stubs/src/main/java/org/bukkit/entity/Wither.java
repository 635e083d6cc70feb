package org.bukkit.entity;

/** Stand-in for the Minecraft server's API (Bukkit): the wither (boss). */
public interface Wither extends LivingEntity {
}

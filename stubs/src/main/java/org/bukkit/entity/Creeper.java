package org.bukkit.entity;

/** Stand-in for the Minecraft server's API (Bukkit): a creeper. */
public interface Creeper extends LivingEntity {
}

package org.bukkit.entity;

/** Stand-in for the Minecraft server's API (Bukkit): a silverfish. */
public interface Silverfish extends LivingEntity {
}

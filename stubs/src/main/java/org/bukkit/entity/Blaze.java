package org.bukkit.entity;

/** Stand-in for the Minecraft server's API (Bukkit): a blaze. */
public interface Blaze extends LivingEntity {
}

package org.bukkit.entity;

/** Stand-in for the Minecraft server's API (Bukkit): a guardian. */
public interface Guardian extends LivingEntity {
}

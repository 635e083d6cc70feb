package org.bukkit.entity;

/** Stand-in for the Minecraft server's API (Bukkit): a slime. */
public interface Slime extends LivingEntity {
}

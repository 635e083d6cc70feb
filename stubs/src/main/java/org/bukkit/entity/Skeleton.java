package org.bukkit.entity;

/** Stand-in for the Minecraft server's API (Bukkit): a skeleton. */
public interface Skeleton extends LivingEntity {
}

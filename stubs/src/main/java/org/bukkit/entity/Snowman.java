package org.bukkit.entity;

/** Stand-in for the Minecraft server's API (Bukkit): a snow golem. */
public interface Snowman extends LivingEntity {
}

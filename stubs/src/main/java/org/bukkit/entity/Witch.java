package org.bukkit.entity;

/** Stand-in for the Minecraft server's API (Bukkit): a witch. */
public interface Witch extends LivingEntity {
}

package org.bukkit.entity;

/** Stand-in for the Minecraft server's API (Bukkit): a cave spider. */
public interface CaveSpider extends Spider {
}

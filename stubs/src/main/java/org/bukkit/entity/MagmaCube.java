package org.bukkit.entity;

/** Stand-in for the Minecraft server's API (Bukkit): a magma cube. */
public interface MagmaCube extends Slime {
}

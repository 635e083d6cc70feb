package org.bukkit.event;

/** Stand-in for the Minecraft server's API (Bukkit): marks a class whose @EventHandler methods receive events. */
public interface Listener {
}

package org.bukkit.event.block;

/** Stand-in for the Minecraft server's API (Bukkit): what a player's click did in a PlayerInteractEvent. */
public enum Action {
	LEFT_CLICK_BLOCK, RIGHT_CLICK_BLOCK, LEFT_CLICK_AIR, RIGHT_CLICK_AIR, PHYSICAL
}

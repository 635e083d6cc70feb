package net.milkbowl.vault.permission;

import org.bukkit.entity.Player;

/** Stand-in for Vault's Permission service: a player's primary group. */
public abstract class Permission {

	public abstract String getPrimaryGroup(Player player);
}

package net.milkbowl.vault.chat;

import org.bukkit.World;

/** Stand-in for Vault's Chat service: group prefixes and suffixes. */
public abstract class Chat {

	public abstract String getGroupPrefix(World world, String group);

	public abstract String getGroupSuffix(World world, String group);
}

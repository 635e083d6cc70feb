package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;

/** Stand-in for the Minecraft server's API (Bukkit): a named command with aliases, usage and permission. */
public abstract class Command {

	private String name;
	private List<String> aliases;
	protected String usageMessage;
	private String permission;
	private String permissionMessage;

	protected Command(String name) {
		this(name, "/" + name, new ArrayList<String>());
	}

	protected Command(String name, String usageMessage, List<String> aliases) {
		this.name = name;
		this.usageMessage = usageMessage == null ? "/" + name : usageMessage;
		this.aliases = aliases == null ? new ArrayList<String>() : new ArrayList<String>(aliases);
	}

	/** Runs the command; false means it was used wrongly. */
	public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

	public String getName() {
		return name;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}

	/** True when the sender may use the command; otherwise tells them so and returns false. */
	public boolean testPermission(CommandSender target) {
		if (testPermissionSilent(target)) return true;
		if (permissionMessage == null) {
			target.sendMessage(ChatColor.RED + "You do not have permission to use this command.");
		} else if (permissionMessage.length() != 0) {
			for (String line : permissionMessage.replace("<permission>", permission).split("\n")) target.sendMessage(line);
		}
		return false;
	}

	/** True when no permission is set or the sender holds one of the ';'-separated permissions. */
	public boolean testPermissionSilent(CommandSender target) {
		if (permission == null || permission.length() == 0) return true;
		for (String p : permission.split(";")) {
			if (target.hasPermission(p)) return true;
		}
		return false;
	}

	public List<String> getAliases() {
		return aliases;
	}

	public Command setAliases(List<String> aliases) {
		this.aliases = new ArrayList<String>(aliases);
		return this;
	}

	public Command setPermissionMessage(String permissionMessage) {
		this.permissionMessage = permissionMessage;
		return this;
	}

	public Command setUsage(String usage) {
		this.usageMessage = usage == null ? "" : usage;
		return this;
	}

	@Override
	public String toString() {
		return getClass().getName() + '(' + name + ')';
	}
}

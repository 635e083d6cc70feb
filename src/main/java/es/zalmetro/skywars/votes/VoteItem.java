package es.zalmetro.skywars.votes;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.resources.ItemBuilder;

import org.apache.commons.lang.Validate;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * One option of a vote section. The name is the keyword written as "{name}" in the section's
 * editor layout; the display name is a message key when displayNameNode is true, else plain text
 * with & colour codes. Equality goes by class and name (subclasses add their value), so the vote
 * maps keep working after the section rebuilds its items from the layout.
 */
public abstract class VoteItem {

	private String name;
	private String displayName;
	private String permission;
	private boolean displayNameNode;
	private ItemStack icon;
	private int slot;

	public VoteItem(String name, String displayName, String permission, boolean displayNameNode, ItemStack icon, int slot) {
		Validate.notNull(name, "Name can't be null!");
		this.name = name;
		this.displayName = displayName;
		this.permission = permission;
		this.displayNameNode = displayNameNode;
		this.icon = icon == null ? new ItemStack(Material.PAPER) : icon.clone();
		this.slot = slot;
	}

	/**
	 * Applies the option to the arena. Called once when the option wins its section's vote.
	 */
	public abstract void run(Arena arena);

	public String getName() {
		return name;
	}

	/**
	 * The raw display name: the message key, or the text when it is not a message node.
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * The display name for this player.
	 */
	public String getDisplayName(SwPlayer player) {
		return displayNameNode ? SendManager.getMessage(displayName, player.getBukkitPlayer(), SkyWars.getInstance())
				: ChatColor.translateAlternateColorCodes('&', displayName);
	}

	/**
	 * Permission node needed to vote for this option.
	 */
	public String getPermission() {
		return permission;
	}

	/**
	 * Slot of the option in its section's inventory.
	 */
	public int getSlot() {
		return slot;
	}

	/**
	 * A copy of the icon.
	 */
	public ItemStack getItemStack() {
		return icon.clone();
	}

	/**
	 * A new copy of the icon named with the player's display name of the option.
	 */
	public ItemStack getItemStack(SwPlayer player) {
		return ItemBuilder.name(getItemStack(), getDisplayName(player));
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		VoteItem other = (VoteItem) o;
		return name.equals(other.name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}
}

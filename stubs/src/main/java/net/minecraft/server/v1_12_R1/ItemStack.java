package net.minecraft.server.v1_12_R1;

import java.util.Locale;

import org.bukkit.Material;

/** Stand-in for the Minecraft server's internals (NMS): an item stack: the Bukkit stack it was made from plus an NBT tag. */
public final class ItemStack {

	private final org.bukkit.inventory.ItemStack stack;
	private NBTTagCompound tag;

	public ItemStack(org.bukkit.inventory.ItemStack stack) {
		this.stack = stack == null ? new org.bukkit.inventory.ItemStack(Material.AIR) : stack.clone();
	}

	/** A copy of the Bukkit stack. */
	public org.bukkit.inventory.ItemStack getBukkitStack() {
		return stack.clone();
	}

	public void setTag(NBTTagCompound tag) {
		this.tag = tag;
	}

	/** Writes id, Count, Damage and tag (when there is one) into the compound, and gives it back. */
	public NBTTagCompound save(NBTTagCompound compound) {
		compound.setString("id", "minecraft:" + stack.getType().name().toLowerCase(Locale.ENGLISH));
		compound.setByte("Count", (byte) stack.getAmount());
		compound.setShort("Damage", stack.getDurability());
		if (tag != null) compound.set("tag", tag.clone());
		return compound;
	}

	@Override
	public String toString() {
		return stack.getAmount() + "x" + stack.getType() + "@" + stack.getDurability() + (tag == null ? "" : " " + tag);
	}
}

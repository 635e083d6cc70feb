package org.bukkit.craftbukkit.v1_12_R1.inventory;

import org.bukkit.inventory.ItemStack;

/** Stand-in for the Minecraft server (CraftBukkit): converts item stacks between the API and the server's internals. */
public final class CraftItemStack {

	private CraftItemStack() {
	}

	/** An internal copy of the stack (null gives an empty one). */
	public static net.minecraft.server.v1_12_R1.ItemStack asNMSCopy(ItemStack original) {
		return new net.minecraft.server.v1_12_R1.ItemStack(original);
	}

	/** An API copy of the internal stack (its NBT tag has no place in the API stack and is not carried over). */
	public static ItemStack asBukkitCopy(net.minecraft.server.v1_12_R1.ItemStack original) {
		return original == null ? new ItemStack(org.bukkit.Material.AIR) : original.getBukkitStack();
	}
}

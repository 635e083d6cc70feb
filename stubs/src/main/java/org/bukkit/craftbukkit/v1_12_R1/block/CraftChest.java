package org.bukkit.craftbukkit.v1_12_R1.block;

import org.bukkit.block.Chest;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftInventory;
import org.bukkit.inventory.Inventory;

/** Stand-in for the Minecraft server (CraftBukkit): the state of a chest; getInventory is the chest's live inventory kept by the world. */
public class CraftChest extends CraftBlockState implements Chest {
	private CraftInventory detached;

	public CraftChest(CraftBlock block) {
		super(block);
	}

	@Override
	public Inventory getInventory() {
		CraftTile tile = ((CraftBlock) getBlock()).getTile();
		if (tile != null && tile.getKind() == CraftTile.Kind.CHEST) {
			return tile.getInventory();
		}
		// the block is no longer a chest: an inventory of this snapshot only
		if (detached == null) {
			detached = new CraftInventory(CraftTile.CHEST_SIZE, CraftTile.CHEST_TITLE);
		}
		return detached;
	}
}

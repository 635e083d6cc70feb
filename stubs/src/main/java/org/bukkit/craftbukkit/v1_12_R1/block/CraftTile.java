package org.bukkit.craftbukkit.v1_12_R1.block;

import org.bukkit.Material;
import org.bukkit.SkullType;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftInventory;
import org.bukkit.inventory.ItemStack;

/** Stand-in for the Minecraft server (CraftBukkit): what a world keeps at a chest, sign or skull position besides type and data. */
public class CraftTile {
	/** The kinds of block that keep extra data. */
	public enum Kind {
		CHEST, SIGN, SKULL
	}

	/** Slots of a single chest. */
	public static final int CHEST_SIZE = 27;
	/** Title of a chest without a custom name. */
	public static final String CHEST_TITLE = "Chest";

	private final int x;
	private final int y;
	private final int z;
	private final Kind kind;

	private CraftInventory inventory;
	private String customName;

	private final String[] lines = { "", "", "", "" };

	private SkullType skullType = SkullType.SKELETON;
	private String owner;
	private int rotation;

	public CraftTile(int x, int y, int z, Kind kind) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.kind = kind;
	}

	/** The kind of extra data a block type keeps, or null. */
	public static Kind kindOf(Material type) {
		if (type == null) {
			return null;
		}
		switch (type) {
		case CHEST:
		case TRAPPED_CHEST:
			return Kind.CHEST;
		case SIGN_POST:
		case WALL_SIGN:
			return Kind.SIGN;
		case SKULL:
			return Kind.SKULL;
		default:
			return null;
		}
	}

	public Kind getKind() {
		return kind;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	/** The chest's live inventory (made on first use). */
	public CraftInventory getInventory() {
		if (inventory == null) {
			inventory = new CraftInventory(CHEST_SIZE,
					customName == null ? CHEST_TITLE : customName);
		}
		return inventory;
	}

	public String getCustomName() {
		return customName;
	}

	/** Names the chest (its inventory title; null for the default); the contents are kept. */
	public void setCustomName(String name) {
		ItemStack[] contents = inventory == null ? null : inventory.getContents();
		customName = name;
		inventory = null;
		if (contents != null) {
			getInventory().setContents(contents);
		}
	}

	/** The sign's four lines (the array itself). */
	public String[] getLines() {
		return lines;
	}

	public SkullType getSkullType() {
		return skullType;
	}

	public void setSkullType(SkullType skullType) {
		this.skullType = skullType == null ? SkullType.SKELETON : skullType;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	/** Rotation of a standing skull, 0-15 clockwise from north. */
	public int getRotation() {
		return rotation;
	}

	public void setRotation(int rotation) {
		this.rotation = rotation & 15;
	}
}

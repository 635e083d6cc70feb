/*
 * Holds the dye colour in memory only, with null resetting it to undyed leather; CraftBukkit's
 * meta also keeps the colour in the item's display NBT tag, which this stub never writes.
 */
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.inventory.meta.LeatherArmorMeta;

/** Stand-in for the Minecraft server (CraftBukkit): the working meta of leather armour (dye colour). */
public class CraftMetaLeatherArmor extends CraftMetaItem implements LeatherArmorMeta {

	/** The colour of undyed leather. */
	static final Color DEFAULT_LEATHER_COLOR = Color.fromRGB(0xA06540);

	private Color color = DEFAULT_LEATHER_COLOR;

	public CraftMetaLeatherArmor(CraftMetaItem from) {
		super(from);
		if (from instanceof CraftMetaLeatherArmor) color = ((CraftMetaLeatherArmor) from).color;
	}

	@Override
	boolean applicableTo(Material type) {
		if (type == null) return false;
		String n = type.name();
		return n.equals("LEATHER_HELMET") || n.equals("LEATHER_CHESTPLATE") || n.equals("LEATHER_LEGGINGS")
				|| n.equals("LEATHER_BOOTS");
	}

	@Override
	public Color getColor() {
		return color;
	}

	@Override
	public void setColor(Color color) {
		this.color = color == null ? DEFAULT_LEATHER_COLOR : color;
	}

	@Override
	boolean isSpecificEmpty() {
		return color.equals(DEFAULT_LEATHER_COLOR);
	}

	@Override
	boolean equalsSpecific(CraftMetaItem other) {
		if (!(other instanceof CraftMetaLeatherArmor)) return isSpecificEmpty();
		return color.equals(((CraftMetaLeatherArmor) other).color);
	}

	@Override
	int hashSpecific() {
		return isSpecificEmpty() ? 0 : color.hashCode();
	}

	@Override
	void specificToString(StringBuilder s) {
		if (!isSpecificEmpty()) s.append("color=").append(color).append(", ");
	}

	@Override
	public CraftMetaLeatherArmor clone() {
		return (CraftMetaLeatherArmor) super.clone();
	}
}

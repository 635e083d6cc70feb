package org.bukkit.inventory.meta;

import org.bukkit.Color;

/** Stand-in for the Minecraft server's API (Bukkit): the meta of leather armour: its dye colour. */
public interface LeatherArmorMeta extends ItemMeta {

	/** The colour; the default leather colour if none was set. */
	Color getColor();

	/** null resets to the default leather colour. */
	void setColor(Color color);

	@Override
	LeatherArmorMeta clone();
}

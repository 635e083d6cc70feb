package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.DyeColor;
import org.bukkit.block.banner.Pattern;

/** Stand-in for the Minecraft server's API (Bukkit): the meta of a banner item: base colour and layers. */
public interface BannerMeta extends ItemMeta {

	/** The base colour, or null if not set. */
	DyeColor getBaseColor();

	void setBaseColor(DyeColor color);

	/** A copy of the layers, bottom first. */
	List<Pattern> getPatterns();

	void setPatterns(List<Pattern> patterns);

	@Override
	BannerMeta clone();
}

/*
 * Holds a banner's base colour and pattern layers in memory only; CraftBukkit's banner meta also
 * reads and writes them in the item's NBT tag, which this stub never does.
 */
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.block.banner.Pattern;
import org.bukkit.inventory.meta.BannerMeta;

/** Stand-in for the Minecraft server (CraftBukkit): the working meta of banner items (base colour, layers). */
public class CraftMetaBanner extends CraftMetaItem implements BannerMeta {

	private DyeColor base;
	private List<Pattern> patterns = new ArrayList<Pattern>();

	public CraftMetaBanner(CraftMetaItem from) {
		super(from);
		if (from instanceof CraftMetaBanner) {
			CraftMetaBanner b = (CraftMetaBanner) from;
			base = b.base;
			patterns = new ArrayList<Pattern>(b.patterns);
		}
	}

	@Override
	boolean applicableTo(Material type) {
		return type != null && type.name().equals("BANNER");
	}

	@Override
	public DyeColor getBaseColor() {
		return base;
	}

	@Override
	public void setBaseColor(DyeColor color) {
		base = color;
	}

	@Override
	public List<Pattern> getPatterns() {
		return new ArrayList<Pattern>(patterns);
	}

	@Override
	public void setPatterns(List<Pattern> patterns) {
		this.patterns = new ArrayList<Pattern>(patterns);
	}

	@Override
	boolean isSpecificEmpty() {
		return base == null && patterns.isEmpty();
	}

	@Override
	boolean equalsSpecific(CraftMetaItem other) {
		if (!(other instanceof CraftMetaBanner)) return isSpecificEmpty();
		CraftMetaBanner that = (CraftMetaBanner) other;
		return base == that.base && patterns.equals(that.patterns);
	}

	@Override
	int hashSpecific() {
		return isSpecificEmpty() ? 0 : (base == null ? 0 : base.hashCode()) * 31 + patterns.hashCode();
	}

	@Override
	void specificToString(StringBuilder s) {
		if (base != null) s.append("base-color=").append(base).append(", ");
		if (!patterns.isEmpty()) s.append("patterns=").append(patterns).append(", ");
	}

	@Override
	public CraftMetaBanner clone() {
		CraftMetaBanner copy = (CraftMetaBanner) super.clone();
		copy.patterns = new ArrayList<Pattern>(patterns);
		return copy;
	}
}

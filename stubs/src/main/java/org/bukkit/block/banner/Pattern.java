/*
 * Unlike Bukkit's Pattern, this stub is not ConfigurationSerializable: it has no serialize() and
 * no map constructor.
 */
package org.bukkit.block.banner;

import org.bukkit.DyeColor;

/** Stand-in for the Minecraft server's API (Bukkit): one coloured layer of a banner (immutable). */
public class Pattern {

	private final DyeColor color;
	private final PatternType pattern;

	public Pattern(DyeColor color, PatternType pattern) {
		this.color = color;
		this.pattern = pattern;
	}

	public DyeColor getColor() {
		return color;
	}

	public PatternType getPattern() {
		return pattern;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Pattern)) return false;
		Pattern p = (Pattern) o;
		return color == p.color && pattern == p.pattern;
	}

	@Override
	public int hashCode() {
		return 31 * (color == null ? 0 : color.hashCode()) + (pattern == null ? 0 : pattern.hashCode());
	}

	@Override
	public String toString() {
		return "Pattern{" + color + " " + pattern + "}";
	}
}

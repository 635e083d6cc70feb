package org.bukkit.potion;

/** Stand-in for the Minecraft server's API (Bukkit, 1.9+): the base potion of a potion item (immutable). */
public final class PotionData {

	private final PotionType type;
	private final boolean extended;
	private final boolean upgraded;

	public PotionData(PotionType type, boolean extended, boolean upgraded) {
		if (type == null) throw new IllegalArgumentException("Potion type must not be null");
		if (upgraded && !type.isUpgradeable()) throw new IllegalArgumentException("Potion Type is not upgradable");
		if (extended && !type.isExtendable()) throw new IllegalArgumentException("Potion Type is not extendable");
		if (upgraded && extended) throw new IllegalArgumentException("Potion cannot be both extended and upgraded");
		this.type = type;
		this.extended = extended;
		this.upgraded = upgraded;
	}

	public PotionType getType() {
		return type;
	}

	public boolean isExtended() {
		return extended;
	}

	public boolean isUpgraded() {
		return upgraded;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof PotionData)) return false;
		PotionData d = (PotionData) o;
		return type == d.type && extended == d.extended && upgraded == d.upgraded;
	}

	@Override
	public int hashCode() {
		return (type.hashCode() * 31 + (extended ? 1 : 0)) * 31 + (upgraded ? 1 : 0);
	}
}

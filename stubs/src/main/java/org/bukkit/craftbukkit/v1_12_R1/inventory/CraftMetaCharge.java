/*
 * Holds one firework star effect in memory only, unlike CraftBukkit's meta, which also reads and
 * writes the effect in the item's NBT tag.
 */
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import org.bukkit.FireworkEffect;
import org.bukkit.Material;
import org.bukkit.inventory.meta.FireworkEffectMeta;

/** Stand-in for the Minecraft server (CraftBukkit): the working meta of firework stars (one explosion). */
public class CraftMetaCharge extends CraftMetaItem implements FireworkEffectMeta {

	private FireworkEffect effect;

	public CraftMetaCharge(CraftMetaItem from) {
		super(from);
		if (from instanceof CraftMetaCharge) effect = ((CraftMetaCharge) from).effect;
	}

	@Override
	boolean applicableTo(Material type) {
		return type != null && type.name().equals("FIREWORK_CHARGE");
	}

	@Override
	public void setEffect(FireworkEffect effect) {
		this.effect = effect;
	}

	@Override
	public boolean hasEffect() {
		return effect != null;
	}

	@Override
	public FireworkEffect getEffect() {
		return effect;
	}

	@Override
	boolean isSpecificEmpty() {
		return effect == null;
	}

	@Override
	boolean equalsSpecific(CraftMetaItem other) {
		if (!(other instanceof CraftMetaCharge)) return isSpecificEmpty();
		FireworkEffect e = ((CraftMetaCharge) other).effect;
		return effect == null ? e == null : effect.equals(e);
	}

	@Override
	int hashSpecific() {
		return effect == null ? 0 : effect.hashCode();
	}

	@Override
	void specificToString(StringBuilder s) {
		if (effect != null) s.append("firework-effect=").append(effect).append(", ");
	}

	@Override
	public CraftMetaCharge clone() {
		return (CraftMetaCharge) super.clone();
	}
}

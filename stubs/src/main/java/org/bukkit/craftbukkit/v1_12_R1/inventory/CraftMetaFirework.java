package org.bukkit.craftbukkit.v1_12_R1.inventory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.FireworkEffect;
import org.bukkit.Material;
import org.bukkit.inventory.meta.FireworkMeta;

/** Stand-in for the Minecraft server (CraftBukkit): the working meta of firework rockets (explosions, power). */
public class CraftMetaFirework extends CraftMetaItem implements FireworkMeta {

	private List<FireworkEffect> effects;
	private int power;

	public CraftMetaFirework(CraftMetaItem from) {
		super(from);
		if (from instanceof CraftMetaFirework) {
			CraftMetaFirework f = (CraftMetaFirework) from;
			power = f.power;
			if (f.effects != null) effects = new ArrayList<FireworkEffect>(f.effects);
		}
	}

	@Override
	boolean applicableTo(Material type) {
		return type != null && type.name().equals("FIREWORK");
	}

	@Override
	public void addEffect(FireworkEffect effect) {
		if (effect == null) throw new IllegalArgumentException("Effect cannot be null");
		if (effects == null) effects = new ArrayList<FireworkEffect>();
		effects.add(effect);
	}

	@Override
	public List<FireworkEffect> getEffects() {
		return effects == null ? Collections.<FireworkEffect>emptyList()
				: Collections.unmodifiableList(new ArrayList<FireworkEffect>(effects));
	}

	/**
	 * Package-private in this stub, while Bukkit's FireworkMeta declares hasEffects() public. Its
	 * addEffects, removeEffect, clearEffects and getEffectsSize are not implemented here either.
	 */
	boolean hasEffects() {
		return effects != null && !effects.isEmpty();
	}

	@Override
	public int getPower() {
		return power;
	}

	@Override
	public void setPower(int power) {
		if (power < 0) throw new IllegalArgumentException("Power cannot be less than zero: " + power);
		if (power > 128) throw new IllegalArgumentException("Power cannot be more than 128: " + power);
		this.power = power;
	}

	@Override
	boolean isSpecificEmpty() {
		return !hasEffects() && power == 0;
	}

	@Override
	boolean equalsSpecific(CraftMetaItem other) {
		if (!(other instanceof CraftMetaFirework)) return isSpecificEmpty();
		CraftMetaFirework that = (CraftMetaFirework) other;
		return power == that.power && getEffects().equals(that.getEffects());
	}

	@Override
	int hashSpecific() {
		return isSpecificEmpty() ? 0 : getEffects().hashCode() * 97 + power;
	}

	@Override
	void specificToString(StringBuilder s) {
		if (hasEffects()) s.append("firework-effects=").append(effects).append(", ");
		if (power != 0) s.append("power=").append(power).append(", ");
	}

	@Override
	public CraftMetaFirework clone() {
		CraftMetaFirework copy = (CraftMetaFirework) super.clone();
		if (effects != null) copy.effects = new ArrayList<FireworkEffect>(effects);
		return copy;
	}
}

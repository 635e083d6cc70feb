package org.bukkit.craftbukkit.v1_12_R1.inventory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/** Stand-in for the Minecraft server (CraftBukkit): the working meta of potions and tipped arrows. */
public class CraftMetaPotion extends CraftMetaItem implements PotionMeta {

	/**
	 * Only custom effects are held. This stub keeps no base potion data and no colour, both of
	 * which CraftBukkit's potion meta also stores and compares. It also offers no way to remove or
	 * clear custom effects.
	 */
	private List<PotionEffect> customEffects;

	public CraftMetaPotion(CraftMetaItem from) {
		super(from);
		if (from instanceof CraftMetaPotion) {
			CraftMetaPotion p = (CraftMetaPotion) from;
			if (p.customEffects != null) customEffects = new ArrayList<PotionEffect>(p.customEffects);
		}
	}

	@Override
	boolean applicableTo(Material type) {
		if (type == null) return false;
		String n = type.name();
		return n.equals("POTION") || n.equals("SPLASH_POTION") || n.equals("LINGERING_POTION") || n.equals("TIPPED_ARROW");
	}

	@Override
	public boolean hasCustomEffects() {
		return customEffects != null && !customEffects.isEmpty();
	}

	@Override
	public List<PotionEffect> getCustomEffects() {
		return hasCustomEffects() ? Collections.unmodifiableList(new ArrayList<PotionEffect>(customEffects))
				: Collections.<PotionEffect>emptyList();
	}

	@Override
	public boolean addCustomEffect(PotionEffect effect, boolean overwrite) {
		if (effect == null) throw new IllegalArgumentException("Potion effect must not be null");
		int index = indexOf(effect.getType());
		if (index != -1) {
			if (!overwrite || customEffects.get(index).equals(effect)) return false;
			customEffects.set(index, effect);
			return true;
		}
		if (customEffects == null) customEffects = new ArrayList<PotionEffect>();
		customEffects.add(effect);
		return true;
	}

	private int indexOf(PotionEffectType type) {
		if (!hasCustomEffects()) return -1;
		for (int i = 0; i < customEffects.size(); i++) {
			if (customEffects.get(i).getType().equals(type)) return i;
		}
		return -1;
	}

	@Override
	boolean isSpecificEmpty() {
		return !hasCustomEffects();
	}

	@Override
	boolean equalsSpecific(CraftMetaItem other) {
		if (!(other instanceof CraftMetaPotion)) return isSpecificEmpty();
		CraftMetaPotion that = (CraftMetaPotion) other;
		return getCustomEffects().equals(that.getCustomEffects());
	}

	@Override
	int hashSpecific() {
		return isSpecificEmpty() ? 0 : getCustomEffects().hashCode();
	}

	@Override
	void specificToString(StringBuilder s) {
		if (hasCustomEffects()) s.append("custom-effects=").append(customEffects).append(", ");
	}

	@Override
	public CraftMetaPotion clone() {
		CraftMetaPotion copy = (CraftMetaPotion) super.clone();
		if (customEffects != null) copy.customEffects = new ArrayList<PotionEffect>(customEffects);
		return copy;
	}
}

package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.potion.PotionEffect;

/** Stand-in for the Minecraft server's API (Bukkit): the meta of potions and tipped arrows: base potion and extra effects. */
public interface PotionMeta extends ItemMeta {

	boolean hasCustomEffects();

	/** An unmodifiable copy of the extra effects. */
	List<PotionEffect> getCustomEffects();

	/** @return true if the effects changed; an effect of a type already present is replaced only if overwrite */
	boolean addCustomEffect(PotionEffect effect, boolean overwrite);

	@Override
	PotionMeta clone();
}

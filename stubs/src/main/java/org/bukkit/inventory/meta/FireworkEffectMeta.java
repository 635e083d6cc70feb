package org.bukkit.inventory.meta;

import org.bukkit.FireworkEffect;

/** Stand-in for the Minecraft server's API (Bukkit): the meta of a firework star: one explosion. */
public interface FireworkEffectMeta extends ItemMeta {

	/** null removes the effect. */
	void setEffect(FireworkEffect effect);

	boolean hasEffect();

	/** The effect, or null. */
	FireworkEffect getEffect();

	@Override
	FireworkEffectMeta clone();
}

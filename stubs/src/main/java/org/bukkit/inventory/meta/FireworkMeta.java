package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.FireworkEffect;

/** Stand-in for the Minecraft server's API (Bukkit): the meta of a firework rocket: its explosions and flight power. */
public interface FireworkMeta extends ItemMeta {

	void addEffect(FireworkEffect effect);

	/** An unmodifiable copy. */
	List<FireworkEffect> getEffects();

	int getPower();

	/** @param power 0 to 128 */
	void setPower(int power);

	@Override
	FireworkMeta clone();
}

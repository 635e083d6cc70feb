package org.bukkit.entity;

import java.util.List;

import org.bukkit.potion.PotionEffect;

/** Stand-in for the Minecraft server's API (Bukkit, 1.9+): a shot arrow carrying potion effects. */
public interface TippedArrow extends Arrow {

	List<PotionEffect> getCustomEffects();
}

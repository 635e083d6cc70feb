package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.TippedArrow;
import org.bukkit.potion.PotionEffect;

/** Stand-in for the Minecraft server (CraftBukkit): an arrow with potion effects, given to what it hits. */
public class CraftTippedArrow extends CraftArrow implements TippedArrow {
	private final List<PotionEffect> effects = new ArrayList<PotionEffect>();

	public CraftTippedArrow(CraftServer server, CraftWorld world, Location location) {
		super(server, world, location, EntityType.TIPPED_ARROW);
	}

	/**
	 * The list is a modifiable copy here; CraftBukkit returns an immutable list, which throws on
	 * change.
	 */
	@Override
	public List<PotionEffect> getCustomEffects() {
		return new ArrayList<PotionEffect>(effects);
	}

	@Override
	protected void hit(LivingEntity target) {
		if (!target.isDead()) {
			target.addPotionEffects(effects);
		}
	}
}

package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for the Minecraft server (CraftBukkit): a falling block (the stand-in API has no FallingBlock interface;
 * spawnFallingBlock returns this). It falls each tick; on landing it becomes its block again (EntityChangeBlockEvent),
 * and an anvil hurts the living entities where it lands (FALLING_BLOCK).
 */
public class CraftFallingBlock extends CraftEntity implements CraftTicking {
	private final Material material;
	private final byte data;
	private boolean hurtEntities;
	private int ticksLived;
	private double fallDistance;

	public CraftFallingBlock(CraftServer server, CraftWorld world, Location location, Material material, byte data) {
		super(server, world, location, EntityType.FALLING_BLOCK);
		this.material = material;
		this.data = data;
		this.hurtEntities = material == Material.ANVIL;
	}

	public Material getMaterial() {
		return material;
	}

	@Override
	public void tick() {
		ticksLived++;
		double y0 = getLocation().getY();
		boolean landed = Motion.move(this, 0.04, 0.98);
		double y1 = getLocation().getY();
		if (y1 < y0) {
			fallDistance += y0 - y1;
		}
		if (y1 < Motion.VOID_Y) {
			remove();
			return;
		}
		if (landed || isOnGround()) {
			land();
		} else if (ticksLived > 600) {
			remove();
			drop();
		}
	}

	private void land() {
		remove();
		CraftWorld world = getWorld();
		Location l = getLocation();
		if (hurtEntities && fallDistance > 1) {
			// The game floors twice the ceiling of fallDistance - 1 instead, so a 3.5-block fall
			// does 6 damage there but ceil(2.5 x 2) = 5 here.
			double damage = Math.min(Math.ceil((fallDistance - 1) * 2), 40);
			for (Entity e : world.getEntities()) {
				if (!(e instanceof LivingEntity) || e.isDead()) {
					continue;
				}
				Location el = e.getLocation();
				if (Math.abs(el.getX() - l.getX()) < 0.8 && Math.abs(el.getZ() - l.getZ()) < 0.8
						&& el.getY() > l.getY() - 1.8 && el.getY() < l.getY() + 1) {
					world.damage((LivingEntity) e, damage, this, DamageCause.FALLING_BLOCK);
				}
			}
		}
		Block block = world.getBlockAt(l);
		if (!CraftWorld.isPassable(block.getType())) {
			drop();
			return;
		}
		EntityChangeBlockEvent event = new EntityChangeBlockEvent(this, block);
		org.bukkit.Bukkit.getPluginManager().callEvent(event);
		if (event.isCancelled()) {
			return;
		}
		world.setBlock(block.getX(), block.getY(), block.getZ(), material.getId(), data, true);
		// Unlike the game, a landed anvil here never gets more worn or breaks from the fall.
		if (material == Material.ANVIL) {
			world.playSound(l, Sound.BLOCK_ANVIL_LAND, 0.3F, 1.0F);
		}
	}

	private void drop() {
		if (getWorld().isGameRuleTrue("doEntityDrops")) {
			getWorld().dropItemNaturally(getLocation(), new ItemStack(material, 1, data));
		}
	}
}

package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.util.HashMap;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for the Minecraft server (CraftBukkit): a dropped item. It falls, goes after 6000 ticks, and once its pickup
 * delay is over a living player of the world standing by it picks it up (as much as fits in the inventory).
 */
public class CraftItem extends CraftEntity implements Item, CraftTicking {
	/** Ticks an item lies before it goes. */
	public static final int LIFETIME = 6000;

	private ItemStack stack;
	private int pickupDelay = 10;
	private int age;

	public CraftItem(CraftServer server, CraftWorld world, Location location, ItemStack stack) {
		super(server, world, location, EntityType.DROPPED_ITEM);
		this.stack = stack;
	}

	@Override
	public ItemStack getItemStack() {
		return stack;
	}

	@Override
	public void setPickupDelay(int delay) {
		pickupDelay = Math.min(delay, Short.MAX_VALUE);
	}

	@Override
	public void tick() {
		Motion.move(this, 0.04, 0.98);
		Location l = getLocation();
		if (l.getY() < Motion.VOID_Y || ++age >= LIFETIME || stack == null || stack.getType() == Material.AIR
				|| stack.getAmount() <= 0) {
			remove();
			return;
		}
		if (pickupDelay > 0) {
			pickupDelay--;
			return;
		}
		for (Player p : getWorld().getPlayers()) {
			if (p.getHealth() <= 0 || p.getGameMode() == GameMode.SPECTATOR) {
				continue;
			}
			Location pl = p.getLocation();
			if (Math.abs(pl.getX() - l.getX()) > 1.425 || Math.abs(pl.getZ() - l.getZ()) > 1.425
					|| l.getY() < pl.getY() - 0.75 || l.getY() > pl.getY() + 2.3) {
				continue;
			}
			HashMap<Integer, ItemStack> left = p.getInventory().addItem(stack.clone());
			ItemStack rest = left.isEmpty() ? null : left.values().iterator().next();
			if (rest == null || rest.getAmount() < stack.getAmount()) {
				getWorld().playSound(l, Sound.ENTITY_ITEM_PICKUP, 0.2F, 1.0F);
			}
			if (rest == null) {
				remove();
				return;
			}
			stack.setAmount(rest.getAmount());
		}
	}
}

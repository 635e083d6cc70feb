/*
 * A lucky chest is never filled with items. Opening it works out how many items to roll, and two
 * ticks later drops the rolled items above the block. The open sound, lid packet and cloud
 * particles are shown to every player in the arena world. fill() closes the lid again with
 * enchantment particles and clears the opened flag, so the chest can be opened again. If the block
 * has stopped being a chest, fill marks it broken, and both methods ignore it from then on.
 */
package es.zalmetro.skywars.objects;

import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.api.SwAPI;
import es.zalmetro.skywars.managers.SpecialItemManager;
import es.zalmetro.skywars.resources.ParticleEffect;
import es.zalmetro.skywars.resources.oldtonew.MultiSound;
import es.zalmetro.skywars.specialitems.SpecialItem;
import es.zalmetro.skywars.utils.ManagerUtils;
import es.zalmetro.skywars.utils.packets.ChestPackets;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.block.Chest;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class LuckyChest extends SwChest {

	/**
	 * Set by open() once its roll is scheduled and cleared by fill(). While it is true, further
	 * open() calls do nothing.
	 */
	private boolean opened = false;

	public LuckyChest(ChestType type, SwLocation loc, boolean random, String arena) {
		super(type, loc, random, arena);
	}

	@Override
	public void fill() {
		// A broken chest is left alone for good. Only the else branch below sets it broken here.
		if (isBroken()) {
			return;
		}
		// The block is checked each round because it can be destroyed or replaced between fills.
		if (this.getLocation().getBlock().getState() instanceof Chest) {
			// The close effect only plays when the chest was actually opened since the last fill.
			if (opened) {
				for (Player player : this.getArena().getWorld().getPlayers()) {
					ChestPackets.closeChest(player, (Chest) getLocation().getBlock().getState());
					MultiSound.BLOCK_CHEST_CLOSE.playSound(player, 2, 1, getLocation().getLocation());
					if (SwAPI.isNewVersion()) {
						player.spawnParticle(Particle.ENCHANTMENT_TABLE,
								getLocation().add(0.5, 0.8, 0.5).getLocation(), 20, 0.3, 0.3, 0.3);
					}
				}
				// On old versions the particles are sent once through ParticleEffect rather than
				// once per player.
				if (!SwAPI.isNewVersion()) {
					ParticleEffect.ENCHANTMENT_TABLE.display(0.3F, 0.3F, 0.3F, 0, 20,
							getLocation().add(0.5, 0.8, 0.5).getLocation(), 1000);
				}
			}
			opened = false;
		} else {
			this.setBroken(true);
		}

	}

	public boolean isOpened() {
		return opened;
	}

	public void setOpened(boolean opened) {
		this.opened = opened;
	}

	/**
	 * Both checks run before any effect, so a broken, already opened or missing chest gives no
	 * sound or packet.
	 */
	public void open(SwPlayer pl) {
		if (isBroken() || isOpened()) {
			return;
		}
		if (!(this.getLocation().getBlock().getState() instanceof Chest)) {
			return;
		}
		for (Player player : this.getArena().getWorld().getPlayers()) {
			MultiSound.BLOCK_CHEST_OPEN.playSound(player, 2, 1, getLocation().getLocation());
			ChestPackets.openChest(player, (Chest) getLocation().getBlock().getState());
			if (SwAPI.isNewVersion()) {
				player.spawnParticle(Particle.CLOUD, getLocation().add(0.5, 1, 0.5).getLocation(), 20, 0.3, 0.3, 0.3);
			}
		}
		if (!SwAPI.isNewVersion()) {
			ParticleEffect.CLOUD.display(0.3F, 0.3F, 0.3F, 0, 20, getLocation().add(0.5, 1, 0.5).getLocation(), 1000);
		}
		// The item count is min..max scaled by the arena multiplier and rounded up. For example,
		// min 2, max 5 and multiplier 1.5 give 3 and 8, so nextInt(6)+3 yields 3 to 8.
		double max = getArena().getMaxItemsPerLucky();
		double min = getArena().getMinItemsPerLucky();
		max *= getArena().getChestMultiplier();
		min *= getArena().getChestMultiplier();
		max = (int) Math.ceil(max);
		min = (int) Math.ceil(min);
		final int amount = new Random().nextInt((int) (max - min > 0 ? max - min + 1 : 1)) + (int) min;
		ChestType type = this.isRandom() ? this.getRandomType() : this.getType();
		// Returning here skips setting opened, so the chest is not marked opened and a later call
		// will try again.
		if (type == null) {
			return;
		}
		type = type.deep(getArena().getChestType());
		final ChestType deep = type;
		// The rolls run on a task two ticks after opening. amount and the deep type are captured
		// as finals for it.
		new BukkitRunnable() {
			@Override
			public void run() {
				SpecialItemManager sim = ManagerUtils.getManager(SpecialItemManager.class);
				List<ItemStack> items = new ArrayList<>();
				// At least one roll is made even when the computed amount is below 1.
				for (int c = 0; c < (amount < 1 ? 1 : amount); c++) {
					ItemStack item = deep.getRandomItem();
					// Rolling AIR (every item at its cap) skips that roll.
					if (item.getType().equals(Material.AIR)) {
						continue;
					}
					SpecialItem si = sim.getSpecialItem(item);
					if (si != null) {
						si.onLuckyOpen(LuckyChest.this, pl);
						// A special item that asks to drop stops the whole roll. Nothing gathered
						// so far is dropped, but resetMaxItems still runs first.
						if (si.dropItemInLucky()) {
							deep.resetMaxItems();
							return;
						}
					}
					items.add(item);
				}
				for (ItemStack item : items) {
					Item it = getLocation().getLocation().getWorld()
							.dropItem(getLocation().add(0.5, 1, 0.5).getLocation(), item);
					// Each item is dropped half a block in and one block up, with a small upward
					// push so it pops out of the chest.
					it.setVelocity(new Vector(0, 0.3, 0));
				}
				// Each of the task's finishing paths resets the type's per-item caps, so the next
				// chest's rolls start fresh.
				deep.resetMaxItems();
			}
		}.runTaskLater(SkyWars.getInstance(), 2L);

		opened = true;

	}

}

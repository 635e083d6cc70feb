/*
 * Models a chest that is a sponge block. fill places the sponge and clears the broken flag, and
 * clear turns the block to air. spawnItem picks a random item count, resolves the chest type
 * (random or fixed) to the arena's chest mode, and two ticks later draws that many items and drops
 * them at the block's centre. ChestType.fill skips lucky blocks, so their loot comes only through
 * spawnItem.
 */
package es.zalmetro.skywars.objects;

import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.managers.SpecialItemManager;
import es.zalmetro.skywars.specialitems.SpecialItem;
import es.zalmetro.skywars.utils.ManagerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class LuckyBlock extends SwChest {

	public LuckyBlock(ChestType type, SwLocation location, boolean random, String arena) {
		super(type, location, random, arena);
	}

	@Override
	public void clear() {
		// The sponge is removed by setting the block to air.
		super.getLocation().getLocation().getBlock().setType(Material.AIR);
	}

	public void spawnItem(SwPlayer player) {
		final int maxItems = (int) (getArena().getMaxItemsPerLucky() * getArena().getChestMultiplier());
		final int minItems = (int) (getArena().getMinItemsPerLucky() * getArena().getChestMultiplier());
		// With min 2, max 5 and multiplier 1, this is nextInt(4) + 2, which gives 2 to 5. When the
		// gap is 0, the amount equals the minimum. The int casts truncate, so 3 × 1.5 becomes
		// 4.
		final int amount = new Random().nextInt(maxItems - minItems > 0 ? maxItems - minItems + 1 : 1) + minItems;
		// A random lucky block picks a type on each opening; with no type, nothing happens.
		ChestType chestType = isRandom() ? this.getRandomType() : this.getType();

		if (chestType == null) {
			return;
		}
		// deep swaps in the OP or BASIC variant when the arena uses that mode and the variant
		// exists.
		final ChestType finalChestType = chestType.deep(getArena().getChestType());

		// The draws and drops run two ticks later on the server scheduler.
		new BukkitRunnable() {

			@Override
			public void run() {
				SpecialItemManager manager = ManagerUtils.getManager(SpecialItemManager.class);
				List<ItemStack> toDrop = new ArrayList<>();
				// At least one draw is made even when the computed amount is zero or negative.
				for (int i = 0; i < (amount < 1 ? 1 : amount); i++) {
					ItemStack itemStack = finalChestType.getRandomItem();
					// AIR means every item hit its cap, so fewer items than the amount may drop.
					if (itemStack.getType().equals(Material.AIR)) {
						continue;
					}
					SpecialItem specialItem = manager.getSpecialItem(itemStack);
					if (specialItem != null) {
						// A special item first runs its own opening effect. If dropItemInLucky is
						// true, the run resets the counts and ends before the drop loop.
						specialItem.onLuckyOpen(LuckyBlock.this, player);
						if (specialItem.dropItemInLucky()) {
							finalChestType.resetMaxItems();
							return;
						}
					}
					toDrop.add(itemStack);
				}
				for (ItemStack i : toDrop) {
					LuckyBlock.this.getLocation().getLocation().getWorld()
							.dropItem(LuckyBlock.this.getLocation().add(0.5, .5, 0.5).getLocation(), i);
				}
				// Clearing the counts makes item caps apply to each opening on its own.
				finalChestType.resetMaxItems();
			}
		}.runTaskLater(SkyWars.getInstance(), 2);
	}



	@Override
	public void fill() {
		// Refilling puts the sponge back and clears the broken flag so the block can be opened
		// again.
		this.setBroken(false);
		this.getLocation().getLocation().getBlock().setType(Material.SPONGE);
	}
}

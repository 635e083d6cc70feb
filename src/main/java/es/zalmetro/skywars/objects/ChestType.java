/*
 * Defines a named loot table of weighted items that fills chests. A type may point by id to an OP
 * variant and a BASIC variant, which are looked up through the manager on first use and then
 * cached. fill passes once to the variant that matches the arena's chest mode. It then rolls each
 * of 27 slots against slotProbability times the arena multiplier and draws items through
 * getRandomItem. maxItems counts how often each item was drawn so its cap is kept. fill clears it
 * at the end, while direct callers of getRandomItem must call resetMaxItems themselves.
 */
package es.zalmetro.skywars.objects;

import es.zalmetro.skywars.enums.EnumArenaChestType;
import es.zalmetro.skywars.managers.ChestTypeManager;
import es.zalmetro.skywars.utils.ManagerUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.inventory.ItemStack;

public class ChestType {
	private int id;
	private double slotProbability;
	private String name;
	private Set<SwItemStack> items;
	/**
	 * Draws per item since the last resetMaxItems, checked against each item's cap.
	 */
	private Map<SwItemStack, Integer> maxItems;

	private int opType;
	/**
	 * Resolved opType, which stays null until getOpChestType first finds it; basicChest below
	 * works the same way.
	 */
	private ChestType opChest;
	private int basicType;
	private ChestType basicChest;

	public ChestType(String name, Set<SwItemStack> items, int id, double slotProbability, int opType,
			int basicType) {
		this.name = name;
		this.items = items;
		this.id = id;
		this.slotProbability = slotProbability;
		this.maxItems = new HashMap<>();
		this.opType = opType;
		this.basicType = basicType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Set<SwItemStack> getItems() {
		// Returns a copy, so changes to the result do not reach this type; addItem, removeItem and
		// clearItems change the stored set directly.
		return new HashSet<>(items);
	}

	public void setItems(Set<SwItemStack> items) {
		this.items = items;
	}

	public void addItem(SwItemStack item) {
		items.add(item);
	}

	public void removeItem(SwItemStack item) {
		items.remove(item);
	}

	public void clearItems() {
		items.clear();
	}

	public double getSlotProbability() {
		return slotProbability;
	}

	public void setSlotProbability(double slotProbability) {
		this.slotProbability = slotProbability;
	}

	public int getBasicType() {
		return basicType;
	}

	public ChestType getBasicChestType() {
		if (basicChest != null)
			return basicChest;
		// If the manager finds no type for the id, the cache stays null and the lookup is repeated
		// on the next call.
		return basicChest = ManagerUtils.getManager(ChestTypeManager.class).getChestType(basicType);
	}

	public void setBasicType(int basicType) {
		// Clearing the cache makes the next getBasicChestType resolve the new id.
		this.basicChest = null;
		this.basicType = basicType;
	}

	public int getOpType() {
		return opType;
	}

	public ChestType getOpChestType() {
		if (opChest != null)
			return opChest;
		return opChest = ManagerUtils.getManager(ChestTypeManager.class).getChestType(opType);
	}

	public void setOpType(int opType) {
		this.opChest = null;
		this.opType = opType;
	}

	public void fill(SwChest chest) {
		fill(chest, true);
	}

	public void fill(SwChest chest, boolean first) {
		// Lucky blocks and chests already marked broken get no loot here.
		if (chest instanceof LuckyBlock || chest.isBroken()) {
			return;
		}

		// The first flag allows only one hop, so a variant's own OP or BASIC variant is never
		// followed.
		if (first && chest.getArena().getChestType() == EnumArenaChestType.OP && this.getOpChestType() != null) {
			this.getOpChestType().fill(chest, false);
			return;
		} else if (first && chest.getArena().getChestType() == EnumArenaChestType.BASIC
				&& this.getBasicChestType() != null) {
			this.getBasicChestType().fill(chest, false);
			return;
		}

		Block block = chest.getLocation().getLocation().getBlock();
		if (!(block.getState() instanceof Chest)) {
			// A block that is no longer a chest is marked broken so later fills skip it.
			chest.setBroken(true);
			return;
		}
		Chest blockChest = (Chest) block.getState();
		Random random = new Random();
		// The chance is a percentage. With 30 × 1.5 = 45, a slot is filled when nextInt(100) is at
		// most 45, which is 46 of 100 values; a chance of 0 fills nothing, and 99 or more fills
		// every slot.
		double chance = this.slotProbability * chest.getArena().getChestMultiplier();
		// Slots that lose the roll are left as they are.
		for (int i = 0; i < 27; i++) {
			if (chance == 0 || chance < random.nextInt(100)) {
				continue;
			}
			blockChest.getInventory().setItem(i, getRandomItem());
		}
		// Resetting after each chest makes item caps count per chest.
		this.resetMaxItems();
		blockChest.update();
	}

	/**
	 * Resolves the variant for a chest mode without filling anything, and falls back to this type
	 * when the variant is missing.
	 */
	public ChestType deep(EnumArenaChestType chestType) {
		switch (chestType) {
		case NORMAL:
			return this;
		case OP:
			return this.getOpChestType() == null ? this : this.getOpChestType();
		case BASIC:
			return this.getBasicChestType() == null ? this : this.getBasicChestType();
		}
		return this;
	}

	public int getId() {
		return id;
	}

	public ItemStack getRandomItem() {
		// Only items still under their cap can be drawn; when none are left, the result is AIR.
		Set<SwItemStack> itemStacks = items.stream().filter(
				(itemStack) -> !maxItems.containsKey(itemStack) || maxItems.get(itemStack) < itemStack.getMaxItems())
				.collect(Collectors.toSet());
		if (itemStacks.isEmpty()) {
			return new ItemStack(Material.AIR);
		}
		double prob = 0D;
		for (SwItemStack item : itemStacks) {
			prob += item.getPercent();
		}

		Map<SwItemStack, Double> sumProbabilities = new HashMap<>();
		// Weights are scaled to sum to 100. Weights 20 and 30 give prob 0.5 and shares 40 and 60.
		prob /= 100;
		for (SwItemStack item : itemStacks) {
			sumProbabilities.put(item, item.getPercent() / prob);
		}

		Random random = new Random();
		// The roll walks the shares, subtracting each one it passes. With shares 40 and 60, a roll
		// of 70 passes the first (30 left) and picks the second; HashMap order changes which entry
		// comes first, not the odds.
		double randomPercent = random.nextDouble() * 100;
		for (Map.Entry<SwItemStack, Double> entry : sumProbabilities.entrySet()) {
			if (randomPercent > entry.getValue()) {
				randomPercent -= entry.getValue();
				continue;
			}
			maxItems.put(entry.getKey(),
					maxItems.containsKey(entry.getKey()) ? maxItems.get(entry.getKey()) + 1 : 1);
			// The draw is counted toward the cap, and a clone is returned so the caller's stack is
			// separate from the one stored in the item.
			return entry.getKey().getRandomItemStack().clone();
		}
		// Reached only if floating rounding leaves the roll above the last share.
		return new ItemStack(Material.AIR);
	}

	public void resetMaxItems() {
		this.maxItems.clear();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		ChestType chestType = (ChestType) o;
		// Names compare without case, so hashCode lowercases the name to stay consistent with
		// equals.
		return id == chestType.id && name.equalsIgnoreCase(chestType.name) && items.equals(chestType.items);
	}

	@Override
	public int hashCode() {
		int result = id;
		result = 31 * result + name.toLowerCase().hashCode();
		result = 31 * result + items.hashCode();
		return result;
	}
}

package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftInventoryPlayer;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftInventoryView;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Item;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for the Minecraft server (CraftBukkit): a human: name, inventory (with armour and off hand), ender
 * chest, the item on the cursor, the open window (the player's own crafting window when none is open) and game mode.
 * Opening an inventory over an open one closes that one first (InventoryCloseEvent); closing fires
 * InventoryCloseEvent and drops the cursor item, as the game does.
 */
public class CraftHumanEntity extends CraftLivingEntity implements HumanEntity {

	private final String name;
	private final CraftInventoryPlayer inventory;
	private final CraftInventory enderChest;
	private final CraftInventoryView craftingView;
	private ItemStack cursor;
	private CraftInventoryView openView;
	private GameMode gameMode = GameMode.SURVIVAL;

	public CraftHumanEntity(CraftServer server, CraftWorld world, Location location, String name, UUID uuid) {
		super(server, world, location, EntityType.PLAYER, uuid);
		this.name = name;
		this.inventory = new CraftInventoryPlayer();
		this.enderChest = new CraftInventory(27, "container.enderchest");
		this.craftingView = new CraftInventoryView(this, new CraftInventory(5, "container.crafting"), true);
		registerAttribute(Attribute.GENERIC_FOLLOW_RANGE, null);
		registerAttribute(Attribute.GENERIC_MOVEMENT_SPEED, 0.1);
		registerAttribute(Attribute.GENERIC_ATTACK_DAMAGE, 1);
		registerAttribute(Attribute.GENERIC_ATTACK_SPEED, 4);
		registerAttribute(Attribute.GENERIC_LUCK, 0);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public CraftInventoryPlayer getInventory() {
		return inventory;
	}

	@Override
	public CraftInventory getEnderChest() {
		return enderChest;
	}

	@Override
	public ItemStack getItemInHand() {
		return inventory.getItemInHand();
	}

	@Override
	public ItemStack getItemOnCursor() {
		return cursor == null ? new ItemStack(Material.AIR) : cursor;
	}

	@Override
	public void setItemOnCursor(ItemStack item) {
		cursor = item == null || item.getType() == Material.AIR || item.getAmount() <= 0 ? null : item.clone();
	}

	/** The open window, or the player's own (crafting) window when none is open. */
	@Override
	public CraftInventoryView getOpenInventory() {
		return openView != null ? openView : craftingView;
	}

	/** Whether an inventory other than the player's own is open. */
	public boolean hasOpenInventory() {
		return openView != null;
	}

	/** Opens a window on the inventory, closing the open one first (InventoryCloseEvent). */
	@Override
	public CraftInventoryView openInventory(Inventory inventory) {
		if (inventory == null) throw new IllegalArgumentException("Inventory cannot be null");
		if (openView != null) closeInventory();
		CraftInventoryView view = new CraftInventoryView(this, inventory, false);
		openView = view;
		if (inventory instanceof CraftInventory) ((CraftInventory) inventory).onOpen(this);
		opened(view);
		return view;
	}

	/** Called when a window has opened. */
	protected void opened(CraftInventoryView view) {
	}

	/**
	 * Closes the open window (the player's own when none is open): InventoryCloseEvent, then the item on the
	 * cursor and the crafting grid's items go back (the cursor item is dropped, the grid's into the inventory).
	 */
	@Override
	public void closeInventory() {
		CraftInventoryView view = getOpenInventory();
		openView = null;
		Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(view));
		if (!view.isCrafting() && view.getTopInventory() instanceof CraftInventory) ((CraftInventory) view.getTopInventory()).onClose(this);
		if (cursor != null) {
			ItemStack item = cursor;
			cursor = null;
			dropItem(item);
		}
		Inventory grid = craftingView.getTopInventory();
		for (int i = 1; i < grid.getSize(); i++) {
			ItemStack item = grid.getItem(i);
			if (item == null) continue;
			grid.setItem(i, null);
			for (ItemStack left : inventory.addItem(item).values()) dropItem(left);
		}
		closed(view);
	}

	/** Called when a window has closed. */
	protected void closed(CraftInventoryView view) {
	}

	/** Drops an item from the eyes into the world (as a thrown item); null when it could not be dropped. */
	public Item dropItem(ItemStack item) {
		CraftWorld world = getWorld();
		if (world == null || item == null || item.getType() == Material.AIR) return null;
		Item dropped = world.dropItem(getLocation().add(0, 1.32, 0), item);
		dropped.setVelocity(getLocation().getDirection().multiply(0.3));
		dropped.setPickupDelay(40);
		return dropped;
	}

	@Override
	public GameMode getGameMode() {
		return gameMode;
	}

	@Override
	public void setGameMode(GameMode mode) {
		if (mode == null) throw new IllegalArgumentException("Mode cannot be null");
		gameMode = mode;
	}

	/** Creative and spectator players take only void damage. */
	@Override
	protected boolean isInvulnerableTo(org.bukkit.event.entity.EntityDamageEvent.DamageCause cause) {
		return (gameMode == GameMode.CREATIVE || gameMode == GameMode.SPECTATOR) && cause != org.bukkit.event.entity.EntityDamageEvent.DamageCause.VOID;
	}

	/** A human's equipment is its inventory's armour and hands. */
	@Override
	protected ItemStack getEquipmentItem(EquipmentSlot slot) {
		switch (slot) {
		case HAND: return inventory.getItem(inventory.getHeldItemSlot());
		case OFF_HAND: return inventory.getItem(CraftInventoryPlayer.OFF_HAND);
		case HEAD: return inventory.getHelmet();
		case CHEST: return inventory.getChestplate();
		case LEGS: return inventory.getLeggings();
		default: return inventory.getBoots();
		}
	}

	@Override
	protected void setEquipmentItem(EquipmentSlot slot, ItemStack item) {
		switch (slot) {
		case HAND: inventory.setItem(inventory.getHeldItemSlot(), item); break;
		case OFF_HAND: inventory.setItem(CraftInventoryPlayer.OFF_HAND, item); break;
		case HEAD: inventory.setHelmet(item); break;
		case CHEST: inventory.setChestplate(item); break;
		case LEGS: inventory.setLeggings(item); break;
		default: inventory.setBoots(item); break;
		}
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "{name=" + name + "}";
	}
}

/*
 * Takes a snapshot of a player's state when constructed and restores it with sendToPlayer. The
 * snapshot covers inventory, armour, ender chest, off-hand, health, food, experience, game mode,
 * effects, flight, speeds, display name and scoreboard. There are no setters, so the captured
 * values stay fixed after construction; the getters only expose them.
 */
package es.zalmetro.skywars.objects;

import es.zalmetro.skywars.managers.PlayerManager;
import es.zalmetro.skywars.resources.oldtonew.GameAPI;
import es.zalmetro.skywars.utils.ManagerUtils;

import java.util.Collection;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scoreboard.Scoreboard;

public class PlayerBackup {

	private Player player;
	private ItemStack[] items;
	private ItemStack[] armor;
	private ItemStack[] enderChest;

	private ItemStack offHand;

	private double health;
	private double maxHealth;

	private GameMode gamemode;

	private Collection<PotionEffect> effects;

	private float xp;
	private float walkSpeed;
	private float flySpeed;

	private int xpLevel;
	private int foodLevel;

	private boolean flying;
	private boolean allowFlight;

	private String customName;

	private Scoreboard scoreboard;

	public PlayerBackup(Player player) {
		this.player = player;
		// The arrays are cloned so later changes to the player's inventory arrays do not alter the
		// snapshot. The ItemStack references inside them are shared.
		this.armor = player.getInventory().getArmorContents().clone();
		this.items = player.getInventory().getContents().clone();
		this.health = player.getHealth();
		this.foodLevel = player.getFoodLevel();
		this.gamemode = player.getGameMode();
		this.effects = player.getActivePotionEffects();
		this.xp = player.getExp();
		this.xpLevel = player.getLevel();
		this.allowFlight = player.getAllowFlight();
		this.flying = player.isFlying();
		// The display name is what is saved under customName.
		this.customName = player.getDisplayName();
		this.enderChest = player.getEnderChest().getContents().clone();
		this.maxHealth = player.getMaxHealth();
		// Older versions have no off-hand, so null is stored there and the restore step skips that
		// slot.
		this.offHand = GameAPI.isNewVer() ? player.getInventory().getItemInOffHand() : null;
		this.walkSpeed = player.getWalkSpeed();
		this.flySpeed = player.getFlySpeed();
		this.scoreboard = player.getScoreboard();
	}

	public void sendToPlayer() {
		// Current effects are removed first so that only the saved ones remain after
		// addPotionEffects.
		ManagerUtils.getManager(PlayerManager.class).removePotionEffects(player);
		// Max health is set before health, because Bukkit rejects a health value above the current
		// maximum.
		this.player.setMaxHealth(this.maxHealth);
		this.player.setHealth(this.health);
		this.player.setFoodLevel(this.foodLevel);
		this.player.getInventory().setContents(this.items);
		this.player.getInventory().setArmorContents(this.armor);
		// The inventory update is resent so the client shows the restored contents straight away.
		this.player.updateInventory();
		// Game mode is applied before the flight flags, because changing game mode can reset them.
		this.player.setGameMode(this.gamemode);
		this.player.addPotionEffects(this.effects);
		this.player.setLevel(xpLevel);
		this.player.setExp(xp);
		// Flight must be allowed before setFlying, because Bukkit refuses to make a player fly
		// while flight is disallowed.
		this.player.setAllowFlight(allowFlight);
		this.player.setFlying(flying);
		this.player.setDisplayName(this.customName);
		this.player.getEnderChest().setContents(enderChest);
		this.player.setWalkSpeed(walkSpeed);
		this.player.setFlySpeed(flySpeed);
		this.player.setScoreboard(scoreboard);
		if (GameAPI.isNewVer()) {
			this.player.getInventory().setItemInOffHand(offHand);
		}
	}

	public Player getPlayer() {
		return player;
	}

	public ItemStack[] getItems() {
		return items;
	}

	public ItemStack[] getArmor() {
		return armor;
	}

	public ItemStack getOffHand() {
		return offHand;
	}

	public double getHealth() {
		return health;
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public GameMode getGamemode() {
		return gamemode;
	}

	public Collection<PotionEffect> getEffects() {
		return effects;
	}

	public float getXp() {
		return xp;
	}

	public int getXpLevel() {
		return xpLevel;
	}

	public boolean isFlying() {
		return flying;
	}

	public boolean isAllowFlight() {
		return allowFlight;
	}

	public String getCustomName() {
		return customName;
	}

	public double getMaxHealth() {
		return maxHealth;
	}

	public ItemStack[] getEnderChest() {
		return enderChest;
	}

	public float getWalkSpeed() {
		return walkSpeed;
	}

	public float getFlySpeed() {
		return flySpeed;
	}

	public Scoreboard getScoreboard() {
		return scoreboard;
	}
}

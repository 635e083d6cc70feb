/*
 * Reads reward amounts, hotbar slot numbers and timing values from the main config once, at
 * construction, and returns them through getters with no setters, so later config edits need a new
 * instance.
 */
package es.zalmetro.skywars.cache;

import es.zalmetro.skywars.managers.FileManager;
import es.zalmetro.skywars.resources.ConfigAccessor;
import es.zalmetro.skywars.utils.ManagerUtils;

public class IntegerCache implements Cache {
	
	/**
	 * Every value is stored as read; only the player update delay is scaled on the way out.
	 */
	private int winCoins, killCoins, assistCoins, teamItemSlot, kitItemSlot, leaveItemSlot, extrasItemSlot, voteItemSlot, playerUpdateDelay, leaveSeconds, specialItemDelay, gamesBeforeRestart;
	
	public IntegerCache() {
		ConfigAccessor configAccessor = ManagerUtils.getManager(FileManager.class).getConfig();
		// The slot values are used by ItemCache as player inventory indexes when it places the
		// hotbar items.
		this.assistCoins = configAccessor.getConfig().getInt("reward.assist");
		this.killCoins = configAccessor.getConfig().getInt("reward.kill");
		this.winCoins = configAccessor.getConfig().getInt("reward.win");
		this.teamItemSlot = configAccessor.getConfig().getInt("inventory.player.teamItem.slot");
		this.kitItemSlot = configAccessor.getConfig().getInt("inventory.player.kitItem.slot");
		this.extrasItemSlot = configAccessor.getConfig().getInt("inventory.player.extras.slot");
		this.leaveItemSlot = configAccessor.getConfig().getInt("inventory.player.leave.slot");
		this.voteItemSlot = configAccessor.getConfig().getInt("inventory.player.votes.slot");
		this.specialItemDelay = configAccessor.getConfig().getInt("specialItems.delaySeconds");
		this.playerUpdateDelay = configAccessor.getConfig().getInt("lobby.playerUpdateDelay");
		this.leaveSeconds = configAccessor.getConfig().getInt("arena.leaveItemSeconds");
		this.gamesBeforeRestart = configAccessor.getConfig().getInt("bungee.gamesBeforeRestart");
	}

	public int getAssistCoins() {
		return assistCoins;
	}

	public int getWinCoins() {
		return winCoins;
	}

	public int getKillCoins() {
		return killCoins;
	}

	public int getTeamItemSlot() {
		return teamItemSlot;
	}

	public int getKitItemSlot() {
		return kitItemSlot;
	}

	public int getExtrasItemSlot() {
		return extrasItemSlot;
	}

	/**
	 * Converts the configured seconds to server ticks at 20 per second, so a value of 5 yields
	 * 100; callers get ticks, not seconds.
	 */
	public int getPlayerUpdateDelay() {
		return playerUpdateDelay * 20;
	}

	public int getLeaveItemSlot() {
		return leaveItemSlot;
	}

	/**
	 * Returned unscaled, unlike getPlayerUpdateDelay, so this stays in the config's own units.
	 */
	public int getLeaveSeconds() {
		return leaveSeconds;
	}

	public int getSpecialItemDelay() {
		return specialItemDelay;
	}

	public int getGamesBeforeRestart() {
		return gamesBeforeRestart;
	}

	public int getVoteItemSlot() {
		return voteItemSlot;
	}

}

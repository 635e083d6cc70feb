/*
 * Reads a fixed set of on/off settings from the main config once, when constructed, and serves
 * them through plain getters. The values are a snapshot with no setters, so config edits take
 * effect only when a new instance is built. One flag, newVersion, comes from the running server's
 * package name rather than from the config.
 */
package es.zalmetro.skywars.cache;

import es.zalmetro.skywars.managers.FileManager;
import es.zalmetro.skywars.resources.ConfigAccessor;
import es.zalmetro.skywars.utils.ManagerUtils;

import org.bukkit.Bukkit;

public class BooleanCache implements Cache {
	
	/**
	 * Each flag maps to one config path in the constructor, e.g. spectChat to
	 * arena.canSpectatorsChat; field names do not always match their keys.
	 */
	private boolean bungeeMode, randomArena, restartOnFinish, tpToLobbyOnJoin, spectChat, spectActive, spectJoin, newVersion, teamBalancer, teamItem, kitItem, extrasItem, leaveItem, voteItem, saveMatches, bowHitMessage, kickPlayersOnFinish, dogSong, asyncSigns, canCancelStart, showHealthOnNameTag, randomSoloModeTeam, showEmerald, clearKitItemActive;
	
	public BooleanCache() {
		// One config accessor from the FileManager is reused for every read below.
		ConfigAccessor configAccessor = ManagerUtils.getManager(FileManager.class).getConfig();
		this.bungeeMode = configAccessor.getConfig().getBoolean("bungee.bungeeMode");
		this.restartOnFinish = configAccessor.getConfig().getBoolean("bungee.restartOnFinish");
		this.tpToLobbyOnJoin = configAccessor.getConfig().getBoolean("lobby.tpToLobbyOnJoin");
		this.spectChat = configAccessor.getConfig().getBoolean("arena.canSpectatorsChat");
		this.spectJoin = configAccessor.getConfig().getBoolean("arena.canSpectatorsJoin");
		this.spectActive = configAccessor.getConfig().getBoolean("arena.spectatorModeActive");
		this.teamBalancer = configAccessor.getConfig().getBoolean("arena.teamBalancer");
		this.bowHitMessage = configAccessor.getConfig().getBoolean("arena.bowHitMessage");
		this.kitItem = configAccessor.getConfig().getBoolean("inventory.player.kitItem.active");
		this.randomArena = configAccessor.getConfig().getBoolean("bungee.randomArena");
		this.teamItem = configAccessor.getConfig().getBoolean("inventory.player.teamItem.active");
		this.leaveItem = configAccessor.getConfig().getBoolean("inventory.player.leave.active");
		this.voteItem = configAccessor.getConfig().getBoolean("inventory.player.votes.active");
		this.extrasItem = configAccessor.getConfig().getBoolean("inventory.player.extras.active");
		this.saveMatches = configAccessor.getConfig().getBoolean("arena.saveMatches");
		this.kickPlayersOnFinish = configAccessor.getConfig().getBoolean("bungee.kickPlayersOnFinish");
		this.dogSong = configAccessor.getConfig().getBoolean("arenaEvents.annoyingDog.dogSong");
		this.asyncSigns = configAccessor.getConfig().getBoolean("signs.asyncSigns");
		this.canCancelStart = configAccessor.getConfig().getBoolean("arena.canCancelStart");
		this.showHealthOnNameTag = configAccessor.getConfig().getBoolean("arena.showHealthOnNameTag");
		this.randomSoloModeTeam = configAccessor.getConfig().getBoolean("arena.randomSoloModeTeam");
		this.showEmerald = configAccessor.getConfig().getBoolean("inventory.showEmerald");
		this.clearKitItemActive = configAccessor.getConfig().getBoolean("kits.clearKitItem.active");
		// The last dot-separated segment of the server class's package is taken as the version
		// tag; for org.bukkit.craftbukkit.v1_8_R3 it is v1_8_R3.
		String packageName = Bukkit.getServer().getClass().getPackage().getName();
		String version = packageName.substring(packageName.lastIndexOf('.') + 1);
		// Any tag without v1_8 counts as new, so v1_12_R1 gives true, and a package name with no
		// version segment also gives true, because the segment taken then lacks v1_8.
		this.newVersion = !version.contains("v1_8");
	}
	
	public boolean isBungeeMode() {
		return bungeeMode;
	}

	/**
	 * Getter names vary between is-prefixed and bare forms; each returns the value read at
	 * construction.
	 */
	public boolean restartOnFinish() {
		return restartOnFinish;
	}

	public boolean tpToLobbyOnJoin() {
		return tpToLobbyOnJoin;
	}

	public boolean spectChat() {
		return spectChat;
	}

	/**
	 * Unlike the other getters, this reflects the server build rather than a config key.
	 */
	public boolean isNewVersion() {
		return newVersion;
	}

	public boolean isSpectActive() {
		return spectActive;
	}

	public boolean isTeamBalancer() {
		return teamBalancer;
	}

	public boolean isTeamItemActive() {
		return teamItem;
	}

	public boolean isKitItemActive() {
		return kitItem;
	}

	public boolean isRandomArena() {
		return randomArena;
	}

	public boolean isExtrasItem() {
		return extrasItem;
	}

	public boolean isSaveMatches() {
		return saveMatches;
	}

	public boolean isLeaveItem() {
		return leaveItem;
	}

	public boolean isBowHitMessage() {
		return bowHitMessage;
	}

	public boolean isKickPlayersOnFinish() {
		return kickPlayersOnFinish;
	}

	public boolean isDogSong() {
		return dogSong;
	}

	public boolean isAsyncSigns() {
		return asyncSigns;
	}

	public boolean isCanCancelStart() {
		return canCancelStart;
	}

	public boolean isVoteItem() {
		return voteItem;
	}

	public boolean isShowHealthOnNameTag() {
		return showHealthOnNameTag;
	}

    public boolean isRandomSoloModeTeam() {
        return randomSoloModeTeam;
    }

	public boolean isShowEmerald() {
		return showEmerald;
	}

    /**
     * Read from arena.canSpectatorsJoin, separate from spectActive, which comes from
     * arena.spectatorModeActive.
     */
    public boolean isSpectJoin() {
        return spectJoin;
    }

	public boolean isClearKitItemActive() {
		return clearKitItemActive;
	}

}

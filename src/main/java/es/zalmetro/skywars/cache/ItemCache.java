/*
 * Holds template items for the lobby hotbar, the placeholder unknown item and the clear-kit item,
 * each deserialized once from the main config. Each per-language getter clones a template and sets
 * a translated display name, so the shared template is never renamed; the Player overloads just
 * resolve the player's language first. The set...ToPlayer methods check the matching BooleanCache
 * flag and, when it is enabled, place the item at the slot from IntegerCache.
 */
package es.zalmetro.skywars.cache;

import es.zalmetro.languages.objects.Language;
import es.zalmetro.languages.utils.LanguageUtils;
import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.enums.EnumItemNoPerm;
import es.zalmetro.skywars.managers.FileManager;
import es.zalmetro.skywars.resources.ConfigAccessor;
import es.zalmetro.skywars.serializers.Serializer;
import es.zalmetro.skywars.serializers.Serializers;
import es.zalmetro.skywars.utils.CacheUtils;
import es.zalmetro.skywars.utils.ManagerUtils;

import java.util.Arrays;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemCache implements Cache {
	
	private ItemStack teamItem, kitItem, extrasItem, unknownItem, leaveItem, voteItem, clearKitItem;
	private EnumItemNoPerm noPerm;
    private int noPermRemoveType;
	
	/**
	 * Serializers returns a raw Serializer, so each deserialized value is cast to ItemStack and
	 * the raw-type warning is silenced.
	 */
	@SuppressWarnings("rawtypes")
	public ItemCache() {
		ConfigAccessor config = ManagerUtils.getManager(FileManager.class).getConfig();
		// The same ItemStack serializer turns every item string below into its template.
		Serializer serial = Serializers.getSerializer(ItemStack.class);
		this.teamItem = (ItemStack) serial.deserialize(config.getConfig().getString("inventory.player.teamItem.item"));
		this.kitItem = (ItemStack) serial.deserialize(config.getConfig().getString("inventory.player.kitItem.item"));
		this.extrasItem = (ItemStack) serial.deserialize(config.getConfig().getString("inventory.player.extras.item"));
		this.leaveItem = (ItemStack) serial.deserialize(config.getConfig().getString("inventory.player.leave.item"));
		this.voteItem = (ItemStack) serial.deserialize(config.getConfig().getString("inventory.player.votes.item"));
		this.unknownItem = (ItemStack) serial.deserialize(config.getConfig().getString("inventory.generic.unknown.item"));
		this.clearKitItem = (ItemStack) serial.deserialize(config.getConfig().getString("kits.clearKitItem.item"));
		// The unknown-item show type is stored as a number in config and mapped to an enum
		// constant by id.
		this.noPerm = EnumItemNoPerm.getById(config.getConfig().getInt("inventory.generic.unknown.showType"));
        this.noPermRemoveType = config.getConfig().getInt("boughtThings.noPermRemoveType");
	}
	
	public ItemStack getTeamItem(Player player) {
		return getTeamItem(LanguageUtils.getPlayerLanguage(player));
	}
	
	/**
	 * Builds a fresh named copy on each call, so callers may modify what they receive.
	 */
	public ItemStack getTeamItem(Language language) {
		// Cloning first keeps the cached template untouched; setting the name on this.teamItem
		// directly would rename it for every later caller and language.
		ItemStack newItem = this.teamItem.clone();
		ItemMeta meta = newItem.getItemMeta();
		meta.setDisplayName(SendManager.getMessage("inventory.player.teamItem", language, SkyWars.getInstance()));
		newItem.setItemMeta(meta);
		return newItem;
	}
	
	public void setTeamItemToPlayer(Player player) {
		// Both caches are looked up on every call rather than held in fields.
		BooleanCache boolCache = CacheUtils.getCache(BooleanCache.class);
		IntegerCache integerCache = CacheUtils.getCache(IntegerCache.class);
		// When the team item is disabled, the slot is left as it is, not cleared.
		if(!boolCache.isTeamItemActive()) {
			return;
		}
		// The slot number comes straight from config and is not range-checked here.
		player.getInventory().setItem(integerCache.getTeamItemSlot(), this.getTeamItem(player));
	}
	
	public ItemStack getKitItem(Player player) {
		return getKitItem(LanguageUtils.getPlayerLanguage(player));
	}
	
	public ItemStack getKitItem(Language language) {
		ItemStack newItem = this.kitItem.clone();
		ItemMeta meta = newItem.getItemMeta();
		meta.setDisplayName(SendManager.getMessage("inventory.player.kitItem", language, SkyWars.getInstance()));
		newItem.setItemMeta(meta);
		return newItem;
	}
	
	public void setKitItemToPlayer(Player player) {
		BooleanCache boolCache = CacheUtils.getCache(BooleanCache.class);
		IntegerCache integerCache = CacheUtils.getCache(IntegerCache.class);
		if(!boolCache.isKitItemActive()) {
			return;
		}
		player.getInventory().setItem(integerCache.getKitItemSlot(), this.getKitItem(player));
	}
	
	public ItemStack getLeaveItem(Player player) {
		return getLeaveItem(LanguageUtils.getPlayerLanguage(player));
	}
	
	public ItemStack getLeaveItem(Language language) {
		ItemStack newItem = this.leaveItem.clone();
		ItemMeta meta = newItem.getItemMeta();
		meta.setDisplayName(SendManager.getMessage("inventory.player.leave", language, SkyWars.getInstance()));
		newItem.setItemMeta(meta);
		return newItem;
	}
	
	public void setLeaveItemToPlayer(Player player) {
		BooleanCache boolCache = CacheUtils.getCache(BooleanCache.class);
		IntegerCache integerCache = CacheUtils.getCache(IntegerCache.class);
		if(!boolCache.isLeaveItem()) {
			return;
		}
		player.getInventory().setItem(integerCache.getLeaveItemSlot(), this.getLeaveItem(player));
	}
	
	public ItemStack getExtrasItem(Player player) {
		return getExtrasItem(LanguageUtils.getPlayerLanguage(player));
	}
	
	public ItemStack getExtrasItem(Language language) {
		ItemStack newItem = this.extrasItem.clone();
		ItemMeta meta = newItem.getItemMeta();
		meta.setDisplayName(SendManager.getMessage("inventory.player.extras", language, SkyWars.getInstance()));
		newItem.setItemMeta(meta);
		return newItem;
	}
	
	public void setExtrasItemToPlayer(Player player) {
		BooleanCache boolCache = CacheUtils.getCache(BooleanCache.class);
		IntegerCache integerCache = CacheUtils.getCache(IntegerCache.class);
		if(!boolCache.isExtrasItem()) {
			return;
		}
		player.getInventory().setItem(integerCache.getExtrasItemSlot(), this.getExtrasItem(player));
	}
	
	public ItemStack getVoteItem(Player player) {
		return getVoteItem(LanguageUtils.getPlayerLanguage(player));
	}
	
	public ItemStack getVoteItem(Language language) {
		ItemStack newItem = this.voteItem.clone();
		ItemMeta meta = newItem.getItemMeta();
		meta.setDisplayName(SendManager.getMessage("inventory.player.votes", language, SkyWars.getInstance()));
		newItem.setItemMeta(meta);
		return newItem;
	}
	
	public void setVoteItemToPlayer(Player player) {
		BooleanCache boolCache = CacheUtils.getCache(BooleanCache.class);
		IntegerCache integerCache = CacheUtils.getCache(IntegerCache.class);
		if(!boolCache.isVoteItem()) {
			return;
		}
		player.getInventory().setItem(integerCache.getVoteItemSlot(), this.getVoteItem(player));
	}
	
	public ItemStack getUnknownItem(Player player) {
		return getUnknownItem(LanguageUtils.getPlayerLanguage(player));
	}
	
	public ItemStack getUnknownItem(Language language) {
		// The unknown item is the only one that also gets a translated lore.
		ItemStack newItem = this.unknownItem.clone();
		ItemMeta meta = newItem.getItemMeta();
		meta.setDisplayName(SendManager.getMessage("inventory.generic.unknown.name", language, SkyWars.getInstance()));
		// The lore message is split on newline characters, so a translated text of "Line one\nLine
		// two" becomes two lore lines.
		meta.setLore(Arrays.asList(SendManager.getMessage("inventory.generic.unknown.lore", language, SkyWars.getInstance()).split("\\n")));
		newItem.setItemMeta(meta);
		return newItem;
	}
	
	/**
	 * Returned as a copy with no translated name, unlike the other items.
	 */
	public ItemStack getClearKitItem() {
		return this.clearKitItem.clone();
	}

	public EnumItemNoPerm getNoPerm() {
		return noPerm;
	}

	/**
	 * Changes only this in-memory value; the config file is not written, so a rebuilt cache reads
	 * the configured value again.
	 */
	public void setNoPerm(EnumItemNoPerm noPerm) {
		this.noPerm = noPerm;
	}

    public int getNoPermRemoveType() {
        return noPermRemoveType;
    }

    /**
     * As with setNoPerm, the new value lives only in this instance.
     */
    public void setNoPermRemoveType(int noPermRemoveType) {
        this.noPermRemoveType = noPermRemoveType;
    }
	
}

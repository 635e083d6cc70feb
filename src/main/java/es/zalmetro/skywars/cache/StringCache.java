/*
 * Loads display strings and command lists from the plugin's config file once, at construction, and
 * keeps them for fast reads. Most strings have their '&' colour codes turned into chat colours at
 * load time, so callers get ready-to-show text. The lobby name is the one value that can change:
 * it comes from the separate data file and is written back there when set. The Deluxe Chat format
 * is the one value read from the config on every call instead of being cached.
 */
package es.zalmetro.skywars.cache;

import es.zalmetro.skywars.managers.FileManager;
import es.zalmetro.skywars.resources.ConfigAccessor;
import es.zalmetro.skywars.utils.ManagerUtils;

import java.util.List;

import org.bukkit.ChatColor;

public class StringCache implements Cache {

    /**
     * Field initialisers run before the constructor body, so both accessors are set by the time
     * the constructor reads them; data holds values the plugin writes at runtime, config holds
     * values it only reads.
     */
    private ConfigAccessor data = ManagerUtils.getManager(FileManager.class).getData();
    private ConfigAccessor config = ManagerUtils.getManager(FileManager.class).getConfig();

    /**
     * The one cached value with a setter; every other field is fixed after construction.
     */
    private String bungeeLobby;

    private String specialItemIdentifier, inventoryTitle, arenaItemName, arenaItemLore, arenaItemNormal, arenaItemLucky,
            oldMode, newMode, teamMode, soloMode, globalChatSymbol, healthOnNameTagDisplayName, permissionPrefix;

    private List<String> leaveCommands, blackList, rewards, kills, randomChestTypes;

    public StringCache() {
        // Falls back to "lobby" when the data file has no such key, so a new install still has a
        // target server name.
        bungeeLobby = data.getConfig().contains("bungeeLobby") ? data.getConfig().getString("bungeeLobby") : "lobby";
        // Converts '&'-prefixed codes to Minecraft colour codes once here, so getters never
        // translate again.
        specialItemIdentifier = ChatColor.translateAlternateColorCodes('&',
                config.getConfig().getString("specialItems.identifier"));
        inventoryTitle = ChatColor.translateAlternateColorCodes('&',
                config.getConfig().getString("inventory.arenaInventory.title"));
        arenaItemName = ChatColor.translateAlternateColorCodes('&',
                config.getConfig().getString("inventory.arenaInventory.itemName"));
        arenaItemLore = ChatColor.translateAlternateColorCodes('&',
                config.getConfig().getString("inventory.arenaInventory.itemLore"));
        arenaItemLucky = ChatColor.translateAlternateColorCodes('&',
                config.getConfig().getString("inventory.arenaInventory.lucky"));
        arenaItemNormal = ChatColor.translateAlternateColorCodes('&',
                config.getConfig().getString("inventory.arenaInventory.normal"));
        oldMode = ChatColor.translateAlternateColorCodes('&',
                config.getConfig().getString("inventory.arenaInventory.oldMode"));
        newMode = ChatColor.translateAlternateColorCodes('&',
                config.getConfig().getString("inventory.arenaInventory.newMode"));
        teamMode = ChatColor.translateAlternateColorCodes('&',
                config.getConfig().getString("inventory.arenaInventory.teamMode"));
        soloMode = ChatColor.translateAlternateColorCodes('&',
                config.getConfig().getString("inventory.arenaInventory.soloMode"));
        // Stored as written, with no colour translation, unlike the inventory strings above.
        globalChatSymbol = config.getConfig().getString("arena.globalChatSymbol");
        healthOnNameTagDisplayName = ChatColor.translateAlternateColorCodes('&',
                config.getConfig().getString("arena.healthOnNameTagDisplayName"));
        // Kept raw because callers build permission nodes from it by appending suffixes such as
        // ".serialize".
        permissionPrefix = config.getConfig().getString("permissions.prefix");

        // Bukkit's getStringList gives an empty list rather than null when the path is missing, so
        // these lists can be iterated without a null check.
        leaveCommands = config.getConfig().getStringList("arena.leaveCommands");
        blackList = config.getConfig().getStringList("arena.commandBlackList");
        rewards = config.getConfig().getStringList("arena.rewardCommands");
        kills = config.getConfig().getStringList("arena.killCommands");

        randomChestTypes = config.getConfig().getStringList("chests.randomChestTypes");
    }
    
    public String getBungeeLobby() {
        return bungeeLobby;
    }

    /**
     * Writes through to the data file and saves at once, so the new lobby survives a restart and
     * matches the default check in the constructor.
     */
    public void setBungeeLobby(String bungeeLobby) {
        this.bungeeLobby = bungeeLobby;
        data.getConfig().set("bungeeLobby", bungeeLobby);
        data.saveConfig();
    }

    /**
     * Reads the config live on each call and returns the text untranslated; for example, name
     * "admin" looks up the key "deluxeChat.admin".
     */
    public String getDeluxeChatFormat(String name) {
        return config.getConfig().getString("deluxeChat." + name);
    }

    public String getSpecialItemIdentifier() {
        return specialItemIdentifier;
    }

    public String getInventoryTitle() {
        return inventoryTitle;
    }

    public String getArenaItemName() {
        return arenaItemName;
    }

    public String getArenaItemLore() {
        return arenaItemLore;
    }

    public String getArenaItemLucky() {
        return arenaItemLucky;
    }

    public String getArenaItemNormal() {
        return arenaItemNormal;
    }

    public String getOldMode() {
        return oldMode;
    }

    public String getNewMode() {
        return newMode;
    }

    public String getTeamMode() {
        return teamMode;
    }

    public String getSoloMode() {
        return soloMode;
    }

    /**
     * Returns the cached list itself, so a caller that changes it changes what every later caller
     * sees.
     */
    public List<String> getBlackList() {
        return blackList;
    }

    public List<String> getLeaveCommands() {
        return leaveCommands;
    }

    public List<String> getRewards() {
        return rewards;
    }

    public List<String> getKills() {
        return kills;
    }

    public List<String> getRandomChestTypes() {
        return randomChestTypes;
    }

    public String getGlobalChatSymbol() {
        return globalChatSymbol;
    }

    public String getHealthOnNameTagDisplayName() {
        return healthOnNameTagDisplayName;
    }

    public String getPermissionPrefix() {
        return permissionPrefix;
    }
}

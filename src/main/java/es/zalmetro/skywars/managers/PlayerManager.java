/*
 * Keeps one SwPlayer wrapper per online player and moves each player's stored DataPlayer record
 * between the Ebean database and that wrapper. load must run first: it creates the sets, registers
 * every online player, starts the snapshot timers and loads the stats menu layout, so later calls
 * find non-null state. Records are fetched and saved on new threads, and fetched results are
 * handed back through a one-tick scheduler task. On lobby servers a timer replaces dataPlayers as
 * a whole for name lookups. The class also sends players to the lobby, strips effects and items,
 * and fills the stats menu placeholders for each viewer.
 */
package es.zalmetro.skywars.managers;

import com.avaje.ebean.EbeanServer;
import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.cache.BooleanCache;
import es.zalmetro.skywars.cache.IntegerCache;
import es.zalmetro.skywars.cache.StringCache;
import es.zalmetro.skywars.enums.EnumArenaStatus;
import es.zalmetro.skywars.enums.EnumDataPlayerField;
import es.zalmetro.skywars.objects.DataPlayer;
import es.zalmetro.skywars.objects.MultiInventoryEditor;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.resources.ConfigAccessor;
import es.zalmetro.skywars.resources.multiinventory.GlobalMultiInventory;
import es.zalmetro.skywars.resources.multiinventory.PlayerMultiInventory;
import es.zalmetro.skywars.utils.CacheUtils;
import es.zalmetro.skywars.utils.InventoryUtils;
import es.zalmetro.skywars.utils.ManagerUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.PersistenceException;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerManager implements Manager {
    /**
     * Default layout written when "statInv" is missing. Each item entry is "slot;encoded item",
     * followed by the "inventories;1" and "size;36" (four rows) entries.
     */
    private static final List<String> defItems = Arrays.asList("2;QW1vdW50IjE7RU4iO01hdGVyaWFsIjU3O0RhdGEiMDtGbGFncyI7TmFtZSIxMjNzNzhzNzlzODJzNzdzNjVzNzZzODdzNzNzNzhzODNzMTI1", "3;QW1vdW50IjE7RU4iO01hdGVyaWFsIjg2O0RhdGEiMDtGbGFncyI7TmFtZSIxMjNzNzhzNzlzODJzNzdzNjVzNzZzODBzNzZzNjVzODlzNjlzNjhzMTI1", "4;QW1vdW50IjE7RU4iO01hdGVyaWFsIjE1MjtEYXRhIjA7RmxhZ3MiO05hbWUiMTIzczc4czc5czgyczc3czY1czc2czc1czczczc2czc2czgzczEyNQ==", "5;QW1vdW50IjE7RU4iO01hdGVyaWFsIjg3O0RhdGEiMDtGbGFncyI7TmFtZSIxMjNzNzhzNzlzODJzNzdzNjVzNzZzNjhzNjlzNjVzODRzNzJzODNzMTI1", "6;QW1vdW50IjE7RU4iO01hdGVyaWFsIjM5NztEYXRhIjI7RmxhZ3MiO05hbWUiMTIzczc4czc5czgyczc3czY1czc2czY1czgzczgzczczczgzczg0czgzczEyNQ==", "11;QW1vdW50IjE7RU4iO01hdGVyaWFsIjEzMztEYXRhIjA7RmxhZ3MiO05hbWUiMTIzczc2czg1czY3czc1czg5czg3czczczc4czgzczEyNQ==", "12;QW1vdW50IjE7RU4iO01hdGVyaWFsIjkxO0RhdGEiMDtGbGFncyI7TmFtZSIxMjNzNzZzODVzNjdzNzVzODlzODBzNzZzNjVzODlzNjlzNjhzMTI1", "13;QW1vdW50IjE7RU4iO01hdGVyaWFsIjg5O0RhdGEiMDtGbGFncyI7TmFtZSIxMjNzNzZzODVzNjdzNzVzODlzNzVzNzNzNzZzNzZzODNzMTI1", "14;QW1vdW50IjE7RU4iO01hdGVyaWFsIjg4O0RhdGEiMDtGbGFncyI7TmFtZSIxMjNzNzZzODVzNjdzNzVzODlzNjhzNjlzNjVzODRzNzJzODNzMTI1", "15;QW1vdW50IjE7RU4iO01hdGVyaWFsIjM5NztEYXRhIjQ7RmxhZ3MiO05hbWUiMTIzczc2czg1czY3czc1czg5czY1czgzczgzczczczgzczg0czgzczEyNQ==", "21;QW1vdW50IjE7RU4iO01hdGVyaWFsIjI2MTtEYXRhIjA7RmxhZ3MiO05hbWUiMTIzczgzczcyczc5czg0czgzczEyNQ==", "22;QW1vdW50IjE7RU4iO01hdGVyaWFsIjQxO0RhdGEiMDtGbGFncyI7TmFtZSIxMjNzNjdzNzlzNzNzNzhzODNzMTI1", "23;QW1vdW50IjE7RU4iO01hdGVyaWFsIjI2MjtEYXRhIjA7RmxhZ3MiO05hbWUiMTIzczgzczg1czY3czY3czY5czgzczgzczcwczg1czc2czgzczcyczc5czg0czgzczEyNQ==", "inventories;1", "size;36" );

    /**
     * One SwPlayer per Bukkit player, matched with equals in getPlayer. The set is not
     * synchronized, and the threads started here never touch it.
     */
    private Set<SwPlayer> players;
    /**
     * Snapshot of all stored records. startTask reassigns it rather than editing it, and it stays
     * empty off lobby servers. Readers copy or stream whichever set was last assigned.
     */
    private Set<DataPlayer> dataPlayers;
    /**
     * Template layout for the stats menu, shared by all viewers. openStatInv copies its items for
     * each player, and the editor's close handler replaces it through saveStatInv.
     */
    private GlobalMultiInventory statInventory;

    @Override
    public void load () {
        // Both sets must exist before the loop below adds players and before any lookup runs.
        players = new HashSet<>();
        dataPlayers = new HashSet<>();
        for (Player player: Bukkit.getOnlinePlayers())
            loadNewPlayer(player);
        startTask();
        // openStatInv reads statInventory, so the menu can only be opened once this call has
        // finished.
        loadInventory();
    }

    private void loadInventory() {
        // On the first run the default layout is written and saved, so the loader below always
        // finds the "statInv" key.
        ConfigAccessor data = ManagerUtils.getManager(FileManager.class).getData();
        if (!data.getConfig().contains("statInv")) {
            data.getConfig().set("statInv", defItems);
            data.saveConfig();
        }
        statInventory = (GlobalMultiInventory) InventoryUtils.loadMultiInventory(data, "statInv", "Editor", false, null, "statSetup", 27, 1);
        // The editor wraps the same statInventory object. On close, saveStatInv replaces the
        // template in memory and also writes it back under "statInv".
        ManagerUtils.getManager(InventoryManager.class).addEditor(new MultiInventoryEditor("Stats", statInventory) {
            @Override
            public void onClose() {
                saveStatInv(getMultiInventory());
            }
        });
    }

    /**
     * Returns a copy, so callers can iterate while players are added or removed.
     */
    public Set<SwPlayer> getPlayers() {
        return players.stream().collect(Collectors.toSet());
    }
    
    /**
     * Finds the player with a linear scan. A miss creates and registers a new SwPlayer, so the
     * result is never null.
     */
    public SwPlayer getPlayer(Player bukkitPlayer) {
        Optional<SwPlayer> optional = players.stream().filter(swPlayer -> swPlayer.getBukkitPlayer().equals(bukkitPlayer)).findAny();
        if (optional.isPresent())
            return optional.get();
        return loadNewPlayer(bukkitPlayer);
    }

    public SwPlayer loadNewPlayer(Player bukkitPlayer) {
        SwPlayer player = new SwPlayer(bukkitPlayer, true);
        // Default data until the stored record has been fetched in the background
        player.loadDataPlayer(newDataPlayerInstance(bukkitPlayer));

        // The player is registered before the fetch starts, so a getPlayer call during the fetch
        // returns this same object instead of creating a second one.
        players.add(player);

        // getDataPlayer blocks on database queries, so it runs on its own thread. The result is
        // applied one tick later through the Bukkit scheduler, replacing the defaults set above.
        Thread t = new Thread(() -> {
            DataPlayer dp = getDataPlayer(bukkitPlayer);
            new BukkitRunnable(){
                @Override
                public void run() {
                    player.loadDataPlayer(dp);
                }
            }.runTaskLater(SkyWars.getInstance(), 1l);
        });

        t.start();

        // Returned at once, still holding the default record; the stored one arrives later.
        return player;
    }

    public void saveAndRemovePlayer(Player bukkitPlayer) {
        SwPlayer swPlayer = getPlayer(bukkitPlayer);
        if (swPlayer == null)
            return;
        boolean wasFinishing = false;
        if (swPlayer.isInArena()) {
            // The status is read before leave is called, so the save decision uses the arena state
            // from when the player quit.
            wasFinishing = swPlayer.getArena().getStatus() == EnumArenaStatus.finishing;
            swPlayer.getArena().leave(swPlayer, true);
        }

        // Removal happens before the save thread starts. A later getPlayer for the same Bukkit
        // player therefore builds a fresh SwPlayer.
        players.remove(swPlayer);

        if (!wasFinishing) {
            // The thread loads the stored record, copies the wrapper's values into it, saves it
            // and ends the transaction. Any exception is caught and printed, so it does not escape
            // the thread.
            Thread t = new Thread(() -> {
                try {

                    DataPlayer dataPlayer = getDataPlayer(bukkitPlayer);
                    swPlayer.saveDataPlayer(dataPlayer);
                    EbeanServer database = ManagerUtils.getManager(EbeanManager.class).getDatabase();
                    database.save(dataPlayer);
                    database.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            t.start();
        }
    }

    /**
     * getPlayer, which registers a new SwPlayer if none exists, runs on the calling thread, as
     * the player set is not synchronized; the save runs on a new thread.
     */
    public void savePlayer(Player bukkitPlayer) {

        SwPlayer swPlayer = getPlayer(bukkitPlayer);
        // The record is fetched fresh. When a stored row exists, that bean is saved back over it;
        // otherwise the default instance returned by getDataPlayer is inserted. Unlike
        // saveAndRemovePlayer, exceptions are not caught here.
        Thread t = new Thread(() -> {

            DataPlayer dataPlayer = getDataPlayer(bukkitPlayer);
            swPlayer.saveDataPlayer(dataPlayer);
            EbeanServer database = ManagerUtils.getManager(EbeanManager.class).getDatabase();
            database.save(dataPlayer);
            database.endTransaction();
        });

        t.start();
    }

    /**
     * When async is true the save runs on a new thread and this returns at once; when false the
     * caller's thread blocks until the save and endTransaction finish.
     */
    public void saveDataPlayer(DataPlayer dataPlayer, boolean async) {
        EbeanServer database = ManagerUtils.getManager(EbeanManager.class).getDatabase();

        if (async) {
            Thread t = new Thread(() -> {
                database.save(dataPlayer);
                database.endTransaction();
            });

            t.start();

        } else {
            database.save(dataPlayer);
            database.endTransaction();
        }
    }
    
    /**
     * Lookup order is UUID first, then name, then a fresh default. Both queries use ieq, so they
     * ignore case. For example, a player with no UUID row but a row stored under the same name
     * gets that row.
     */
    public DataPlayer getDataPlayer(Player player) {
        EbeanServer database = ManagerUtils.getManager(EbeanManager.class).getDatabase();
        DataPlayer dataPlayer;
        try {
            dataPlayer = database.find(DataPlayer.class)
                    .where().ieq("player_uuid", player.getUniqueId().toString()).findUnique();
        } catch (PersistenceException e) {
            // More than one row matched, take the first one
            dataPlayer = database.find(DataPlayer.class)
                    .where().ieq("player_uuid", player.getUniqueId().toString()).findList().get(0);
        }
        // The name query runs only when no UUID row was found.
        if (dataPlayer == null) {
            try {
                dataPlayer = database.find(DataPlayer.class)
                        .where().ieq("player_name", player.getName()).findUnique();
            } catch (PersistenceException e) {
                dataPlayer = database.find(DataPlayer.class)
                        .where().ieq("player_name", player.getName()).findList().get(0);
            }
            // With no match on either column, an unsaved default is returned, so this method never
            // returns null.
            if (dataPlayer == null)
                dataPlayer = newDataPlayerInstance(player);
        }
        database.endTransaction();
        return dataPlayer;
    }

    /**
     * Loads every record and filters them in memory by name, ignoring case. Returns null when none
     * matches; with duplicate names, findAny may return any of them.
     */
    public DataPlayer getDataPlayer(String playerName) {
        Optional<DataPlayer> optional = ManagerUtils.getManager(EbeanManager.class).getDatabase().find(DataPlayer.class)
                .findList().stream().filter(player -> player.getPlayerName().equalsIgnoreCase(playerName)).findAny();
        if (optional.isPresent()) {
            return optional.get();
        }
        return null;
    }

    /**
     * Searches the timer snapshot instead of the database, so results are only as fresh as the
     * last run and always miss off-lobby. On a miss it returns an unsaved default, never null;
     * playerUuid is used only for that default.
     */
    public DataPlayer getDataPlayerFromList(String playerName, String playerUuid) {
        Optional<DataPlayer> optional = dataPlayers.stream().filter(player -> player.getPlayerName().equalsIgnoreCase(playerName)).findAny();

        if (optional.isPresent()) {
            return optional.get();
        }

        return newDataPlayerInstance(playerName, playerUuid);
    }


    public DataPlayer newDataPlayerInstance(Player player) {
        return newDataPlayerInstance(player.getName(), player.getUniqueId().toString());
    }

    /**
     * All counters and coins start at 0, list strings at "" and selected indices at -1. The record
     * is not saved here.
     */
    public DataPlayer newDataPlayerInstance(String name, String uuid) {
        DataPlayer player = new DataPlayer();
        player.setPlayerName(name);
        player.setPlayerUUID(uuid);
        player.setLuckyKits("");
        player.setNormalKits("");
        player.setSelectedLuckyKit(-1);
        player.setSelectedNormalKit(-1);
        player.setNormalWins(0);
        player.setNormalKills(0);
        player.setNormalDeaths(0);
        player.setNormalPlayed(0);
        player.setNormalAssists(0);
        player.setLuckyWins(0);
        player.setLuckyKills(0);
        player.setLuckyDeaths(0);
        player.setLuckyPlayed(0);
        player.setLuckyAssists(0);
        player.setNormalTeamWins(0);
        player.setNormalTeamKills(0);
        player.setNormalTeamDeaths(0);
        player.setNormalTeamPlayed(0);
        player.setNormalTeamAssists(0);
        player.setLuckyTeamWins(0);
        player.setLuckyTeamKills(0);
        player.setLuckyTeamDeaths(0);
        player.setLuckyTeamPlayed(0);
        player.setLuckyTeamAssists(0);
        player.setSelectedCell(-1);
        player.setCells("");
        player.setArrows("");
        player.setSelectedArrow(-1);
        player.setShots(0);
        player.setCoins(0);
        player.setSfShots(0);
        player.setSkills("");
        player.setGlobalChat(0);
        return player;
    }

    /**
     * With kick-on-finish set, the player is kicked at once. Otherwise a BungeeCord "Connect"
     * message naming the lobby server is sent. The 100-tick kick (5 seconds at 20 ticks per
     * second) is scheduled either way, even after an immediate kick caused by a send error, but
     * only while the plugin is enabled: a disabling plugin may schedule no task.
     */
    public void sendToBungeeLobby(Player player) {
        if (CacheUtils.getCache(BooleanCache.class).isKickPlayersOnFinish()) {
            player.kickPlayer("");
            return;
        }
        try {
            ByteArrayDataOutput output = ByteStreams.newDataOutput();
            // The payload is two UTF strings, the subchannel "Connect" and then the target server
            // name, as the BungeeCord channel expects.
            output.writeUTF("Connect");
            output.writeUTF(CacheUtils.getCache(StringCache.class).getBungeeLobby());
            player.sendPluginMessage(SkyWars.getInstance(),
                    "BungeeCord", output.toByteArray());
        } catch (Exception e) {
            player.kickPlayer("");
        }

        if (!SkyWars.getInstance().isEnabled()) return;
        new BukkitRunnable() {
            @Override
            public void run() {
                player.kickPlayer("");
            }
        }.runTaskLater(SkyWars.getInstance(), 100L);

    }

    /**
     * Only the types listed here are removed; any other effect type stays on the player.
     */
    public void removePotionEffects(Player player) {
        player.removePotionEffect(PotionEffectType.ABSORPTION);
        player.removePotionEffect(PotionEffectType.BLINDNESS);
        player.removePotionEffect(PotionEffectType.CONFUSION);
        player.removePotionEffect(PotionEffectType.DAMAGE_RESISTANCE);
        player.removePotionEffect(PotionEffectType.FAST_DIGGING);
        player.removePotionEffect(PotionEffectType.FIRE_RESISTANCE);
        player.removePotionEffect(PotionEffectType.HARM);
        player.removePotionEffect(PotionEffectType.HEALTH_BOOST);
        player.removePotionEffect(PotionEffectType.HUNGER);
        player.removePotionEffect(PotionEffectType.INVISIBILITY);
        player.removePotionEffect(PotionEffectType.JUMP);
        player.removePotionEffect(PotionEffectType.NIGHT_VISION);
        player.removePotionEffect(PotionEffectType.POISON);
        player.removePotionEffect(PotionEffectType.REGENERATION);
        player.removePotionEffect(PotionEffectType.SATURATION);
        player.removePotionEffect(PotionEffectType.SLOW);
        player.removePotionEffect(PotionEffectType.SLOW_DIGGING);
        player.removePotionEffect(PotionEffectType.SPEED);
        player.removePotionEffect(PotionEffectType.WATER_BREATHING);
        player.removePotionEffect(PotionEffectType.WEAKNESS);
        player.removePotionEffect(PotionEffectType.WITHER);
    }

    /**
     * Returns true only for the twelve listed types, for example SPEED gives true and POISON gives
     * false. type must be non-null, because equals is called on it.
     */
    public boolean isGoodEffect(PotionEffectType type) {
        return type.equals(PotionEffectType.ABSORPTION) || type.equals(PotionEffectType.DAMAGE_RESISTANCE) ||
                type.equals(PotionEffectType.FAST_DIGGING) || type.equals(PotionEffectType.FIRE_RESISTANCE) ||
                type.equals(PotionEffectType.HEAL) || type.equals(PotionEffectType.HEALTH_BOOST) ||
                type.equals(PotionEffectType.INVISIBILITY) || type.equals(PotionEffectType.JUMP) ||
                type.equals(PotionEffectType.NIGHT_VISION) || type.equals(PotionEffectType.REGENERATION) ||
                type.equals(PotionEffectType.SATURATION) || type.equals(PotionEffectType.SPEED);
    }

    public void clearInventory(Player player) {
        player.getInventory().clear();
        player.getEnderChest().clear();
        // Both inventories are cleared, then each armour slot is set to one shared AIR stack.
        ItemStack stack = new ItemStack(Material.AIR);
        player.getInventory().setHelmet(stack);
        player.getInventory().setChestplate(stack);
        player.getInventory().setLeggings(stack);
        player.getInventory().setBoots(stack);
    }

    /**
     * Returns a copy of whichever snapshot set was last assigned.
     */
    public Set<DataPlayer> getDataPlayers() {
        return new HashSet<>(dataPlayers);
    }

    /**
     * Replaces the snapshot as a whole on an async timer that starts immediately and repeats every
     * getPlayerUpdateDelay ticks. When signs.asyncSigns is set, stat signs are checked inside this
     * async task. Otherwise a separate main-thread timer checks them, starting after 100 ticks.
     */
    private void startTask() {
        // The manager is looked up once and captured by the task, instead of on every run.
        final EbeanManager manager = ManagerUtils.getManager(EbeanManager.class);
        new BukkitRunnable() {
            @Override
            public void run() {
                if (SkyWars.isLobby()) {
                    // The whole set is reassigned in one step, so readers never see it
                    // half-filled.
                    dataPlayers = manager.getDatabase().find(DataPlayer.class).findSet();
                } else {
                    dataPlayers = new HashSet<>();
                }
                if (CacheUtils.getCache(BooleanCache.class).isAsyncSigns() && SkyWars.isLobby()) {
                    ManagerUtils.getManager(SignManager.class).checkStatSigns();
                }
                manager.getDatabase().endTransaction();
            }
        }.runTaskTimerAsynchronously(SkyWars.getInstance(), 0L, CacheUtils.getCache(IntegerCache.class).getPlayerUpdateDelay());
        if (!CacheUtils.getCache(BooleanCache.class).isAsyncSigns() && SkyWars.isLobby()) {
            new BukkitRunnable() {
                @Override
                public void run() {
                    ManagerUtils.getManager(SignManager.class).checkStatSigns();
                }
            }.runTaskTimer(SkyWars.getInstance(), 100L, CacheUtils.getCache(IntegerCache.class).getPlayerUpdateDelay());
        }
    }
    /**
     * Returns without opening the menu while the wrapper has no record. Otherwise it builds a
     * per-viewer inventory with the template's row and page counts and copies each slot through
     * replaceItem.
     */
    public void openStatInv(Player player) {
        SwPlayer swPlayer = ManagerUtils.getManager(PlayerManager.class).getPlayer(player);
        if (swPlayer.getLastDataPlayer() == null)
            return;
        PlayerMultiInventory inventory = new PlayerMultiInventory(SendManager.getMessage("stats.menu.title", player, SkyWars.getInstance()), statInventory.getRows(), statInventory.getInventories().size(), player, "statInv");
        statInventory.getContentsMap().entrySet().forEach(entry -> inventory.setItem(entry.getKey(), replaceItem(entry.getValue(), swPlayer.getLastDataPlayer(), player)));
        inventory.openFirst();
    }

    /**
     * The layout is written to the data file under "statInv", the key loadInventory reads at
     * startup.
     */
    public void saveStatInv(GlobalMultiInventory statInventory) {
        this.statInventory = statInventory;
        InventoryUtils.saveMultiInventory(statInventory, ManagerUtils.getManager(FileManager.class).getData(), "statInv");
    }

    /**
     * Works on a clone, so the shared template keeps its placeholders. For a field named x, the
     * token "{X}" is replaced by the message "stats.menu.x", formatted with
     * field.getValue(player). Items without a display name come back as an unchanged clone.
     */
    private ItemStack replaceItem(ItemStack stack, DataPlayer player, Player bukkitPlayer) {
        ItemStack copy = stack.clone();
        if (copy.hasItemMeta() && copy.getItemMeta().hasDisplayName()) {
            ItemMeta itemMeta = copy.getItemMeta();
            String displayName = itemMeta.getDisplayName();
            for (EnumDataPlayerField field: EnumDataPlayerField.values()) {
                displayName  = displayName.replace("{" + field.name().toUpperCase() + "}", SendManager.getMessage("stats.menu." + field.name(), bukkitPlayer , SkyWars.getInstance(), field.getValue(player)));
            }
            itemMeta.setDisplayName(displayName);
            copy.setItemMeta(itemMeta);
            return copy;
        }
        return copy;
    }

}

/*
 * Static registry that maps each viewer Player to its TabList, plus a Bukkit listener that keeps
 * those lists current as players join and leave. load must run first: it creates the map, stores
 * the plugin used for scheduling and registers the listener. Before that, every other method fails
 * on the null map.
 */
package es.zalmetro.skywars.resources.tablist;

import es.zalmetro.skywars.resources.oldtonew.GameAPI;
import es.zalmetro.skywars.utils.packets.PacketUtils;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class TabListAPI implements Listener {
    /**
     * Keyed by the Player object. Entries leave the map only through removeTabList; quitting does
     * not remove a player's own list.
     */
    private static Map<Player, TabList> players;
    private static JavaPlugin plugin;

    public static void load(JavaPlugin _plugin) {
        players = new HashMap<>();
        plugin = _plugin;
        Bukkit.getPluginManager().registerEvents(new TabListAPI(), _plugin);
    }

    public static TabList createTab(Player player, TabListItem... items) {
        return createTab(player, Arrays.asList(items));
    }

    public static TabList createTab(Player player, Collection<TabListItem> items) {
        // An existing list is returned unchanged, and the given items are ignored.
        if (hasTabList(player)) {
            return players.get(player);
        }
        TabList tl = new TabList(player, items);
        players.put(player, tl);
        return tl;
    }

    public static TabList getTabList(Player player) {
        return players.get(player);
    }

    public static boolean hasTabList(Player player) {
        return players.containsKey(player);
    }

    public static void removeTabList(Player player) {
        if (!players.containsKey(player)) {
            return;
        }
        // On newer versions, the list's entries are removed from the client and the map entry is
        // dropped. An ADD_PLAYER packet for every online player then restores a plain tab list. On
        // other versions nothing happens and the entry stays.
        if (GameAPI.isNewVer()) {
            players.get(player).clearItems();
            players.remove(player);
            try {
                if (!player.isOnline()) {
                    return;
                }
                Object packet = PacketUtils.getNMSClass("PacketPlayOutPlayerInfo").newInstance();
                Field entriesField = packet.getClass().getDeclaredField("b");
                Field actionField = packet.getClass().getDeclaredField("a");
                actionField.setAccessible(true);
                entriesField.setAccessible(true);
                actionField.set(packet, PacketUtils.getEnumConstant(PacketUtils.getNMSClass("PacketPlayOutPlayerInfo$EnumPlayerInfoAction"), "ADD_PLAYER"));
                Object entries = entriesField.get(packet);
                for (TabListItem item : Bukkit.getOnlinePlayers().stream().map(TabListItem::new).collect(Collectors.toList())) {
                    entries.getClass().getMethod("add", Object.class).invoke(entries, item.getPlayerInfoData(packet));
                }
                entriesField.set(packet, entries);
                PacketUtils.sendPacket(player, packet);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @EventHandler
    public void onPlayerJoin(final PlayerJoinEvent event) {
        // Runs 5 ticks after the join. For each list that holds an item with the joiner's UUID,
        // the whole list is re-sent. Otherwise a REMOVE_PLAYER for the joiner keeps them out of
        // that viewer's tab. Building newItem also starts TabListItem's background skin thread.
        new BukkitRunnable() {
            public void run() {
                Player newPlayer = event.getPlayer();
                TabListItem newItem = new TabListItem(newPlayer);
                players.values().stream().forEach(tabList -> {
                    if (tabList.containsTabListItem(newItem)) {
                        tabList.refresh();
                    }
                    else {
                        tabList.removeItems(newItem);
                    }
                });
            }
        }.runTaskLater(plugin, 5L);
    }

    @EventHandler
    public void onPlayerLeave(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        TabListItem item = new TabListItem(player);
        // Only lists that contain the leaving player are re-sent, and the item stays in them.
        players.values().stream().filter(t -> t.containsTabListItem(item)).forEach(TabList::refresh);
    }
}

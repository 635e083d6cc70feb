/*
 * Per-viewer tab list that keeps a set of TabListItem entries, unique by UUID, and mirrors every
 * change to one player's client as player-info packets. Adds send ADD_PLAYER and removals send
 * REMOVE_PLAYER. All sending goes through update, which builds the packet by reflection. update
 * does nothing when the viewer is offline or GameAPI.isNewVer() is false. Each item is bound to
 * this list when it is added.
 */
package es.zalmetro.skywars.resources.tablist;

import es.zalmetro.skywars.resources.oldtonew.GameAPI;
import es.zalmetro.skywars.utils.packets.PacketUtils;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class TabList {
    private Player player;
    /**
     * Set behaviour comes from TabListItem.equals, which compares only the UUID.
     */
    private Set<TabListItem> items;

    public TabList(Player player, TabListItem... items) {
        this.player = player;
        this.items = new HashSet<>();
        // With items still empty, this sends REMOVE_PLAYER for every online player's UUID through
        // placeholder entries. That clears the viewer's existing entries before the given items
        // are added.
        removeItemsByUUID(Bukkit.getOnlinePlayers().stream().map(Entity::getUniqueId).collect(Collectors.toList()));
        addItems(items);
    }

    public TabList(Player player, Collection<TabListItem> items) {
        this.player = player;
        this.items = new HashSet<>();
        removeItemsByUUID(Bukkit.getOnlinePlayers().stream().map(Entity::getUniqueId).collect(Collectors.toList()));
        addItems(items);
    }

    public Set<TabListItem> getItems() {
        // Returns a copy, so callers cannot change the tracked set.
        return new HashSet<>(items);
    }

    public Player getPlayer() {
        return player;
    }

    public void addItems(TabListItem... items0) {
        Set<TabListItem> updateItems = new HashSet<>();
        for (TabListItem item : items0) {
            item.setTabList(this);
            // An item with the same UUID is already tracked. The old item is removed before the
            // add, because HashSet.add keeps an existing equal element. The new item is queued for
            // a REMOVE_PLAYER so the client drops the old entry before the ADD_PLAYER below. For
            // example, renaming the entry for UUID u sends REMOVE for u, then ADD with the new
            // name.
            if (items.contains(item)) {
                items.remove(item);
                updateItems.add(item);
            }
            items.add(item);
        }
        if (!updateItems.isEmpty()) {
            update(false, updateItems);
        }
        // Every given item is sent as ADD_PLAYER, whether it is new or a replacement.
        update(true, items0);
    }

    public void addItems(Collection<TabListItem> items0) {
        Set<TabListItem> updateItems = new HashSet<>();
        for (TabListItem item : items0) {
            item.setTabList(this);
            if (items.contains(item)) {
                items.remove(item);
                updateItems.add(item);
            }
            items.add(item);
        }
        if (!updateItems.isEmpty()) {
            update(false, updateItems);
        }
        update(true, items0);
    }

    public void removeItems(TabListItem... items0) {
        for (TabListItem item : items0) {
            items.remove(item);
        }
        // The removal packet lists all given items, tracked or not.
        update(false, items0);
    }

    public void removeItems(Collection<TabListItem> items0) {
        for (TabListItem item : items0) {
            items.remove(item);
        }
        update(false, items0);
    }

    public void removeItemsByUUID(UUID... uuids0) {
        removeItemsByUUID(Arrays.asList(uuids0));
    }

    public void removeItemsByUUID(Collection<UUID> uuids0) {
        // Tracked items whose UUID is in uuids0 are removed first and sent as REMOVE_PLAYER.
        removeItems(new HashSet<>(items).stream()
            .filter(
                item -> uuids0.contains(item.getUuid())
            ).collect(Collectors.toList())
        );
        // After that step none of the given UUIDs is tracked, so every one passes the filter. Each
        // gets another REMOVE_PLAYER through a placeholder item with name "0", ping 0 and priority
        // 0. This is how UUIDs the list never held are hidden as well.
        update(false,
            uuids0.stream()
                .filter(
                    uuid -> !containsUUID(uuid)
                ).map(
                    uuid -> new TabListItem("0", uuid, 0, 0, GameMode.SURVIVAL)
                ).collect(Collectors.toList())
        );
    }

    public void clearItems() {
        // The packet is sent before clear, because it is built from the set itself.
        update(false, items);
        items.clear();
    }

    public boolean containsTabListItem(TabListItem item) {
        return items.contains(item);
    }

    public boolean containsUUID(UUID uuid) {
        return items.stream()
            .filter(
                item -> item.getUuid().equals(uuid)
            ).findAny().isPresent();
    }

    @SuppressWarnings("unused")
    private void firstUpdate() {
        update(false,
            Bukkit.getOnlinePlayers().stream()
                .map(
                    TabListItem::new
                ).collect(Collectors.toList())
        );
    }

    /**
     * Re-sends every tracked item as ADD_PLAYER. TabListAPI calls this when a listed player joins
     * or leaves.
     */
    public void refresh() {
        update(true, items);
    }

    public void update(boolean makeVisible, TabListItem... updateItems) {
        update(makeVisible, Arrays.asList(updateItems));
    }

    public void update(boolean makeVisible, Collection<TabListItem> updateItems) {
        try {
            if (!player.isOnline()) {
                return;
            }
            if (!GameAPI.isNewVer()) {
                return;
            }
            // The packet is built with its no-argument constructor. Field "a" takes the action
            // constant, and field "b" is read back as the entry list. Entries are appended through
            // a reflective add, each one made by TabListItem.getPlayerInfoData with this packet.
            // An empty collection still sends a packet with no entries.
            Object packet = PacketUtils.getNMSClass("PacketPlayOutPlayerInfo").newInstance();
            Field actionField = packet.getClass().getDeclaredField("a");
            Field entriesField = packet.getClass().getDeclaredField("b");
            actionField.setAccessible(true);
            entriesField.setAccessible(true);
            actionField.set(packet, PacketUtils.getEnumConstant(PacketUtils.getNMSClass("PacketPlayOutPlayerInfo$EnumPlayerInfoAction"), makeVisible ? "ADD_PLAYER" : "REMOVE_PLAYER"));
            Object entries = entriesField.get(packet);
            for (TabListItem item : updateItems) {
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

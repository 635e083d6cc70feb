/*
 * Tracks which multi inventory and page each player is viewing and turns raw Bukkit inventory
 * events into the multi inventory events. GlobalMultiInventory.open fills the two shared static
 * collections: players maps each viewer to their entry, and change holds players whose window is
 * being replaced by a page switch. Clicks are routed by where they land: the player's own
 * inventory, the navigation row, or content slots. Closes and quits fire a close event and drop
 * tracking, except closes caused by a page switch.
 */
package es.zalmetro.skywars.resources.multiinventory;

import es.zalmetro.skywars.resources.oldtonew.MultiSound;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class MultiInventoryListener implements Listener {

    /**
     * Maps each current viewer to their multi inventory and page; an entry exists only between
     * opening a page and a real close or quit.
     */
    protected static Map<Player, MultiInvEntry> players;
    /**
     * Players in the middle of a page switch, whose next close event must not count as closing the
     * multi inventory.
     */
    protected static Set<Player> change;

    /**
     * Must run before any page is opened, since both collections are null until then; it also
     * registers a single listener instance.
     */
    public static void load(JavaPlugin plugin) {
        players = new HashMap<>();
        change = new HashSet<>();
        Bukkit.getPluginManager().registerEvents(new MultiInventoryListener(), plugin);
    }

    @EventHandler
    public void closeInv(InventoryCloseEvent e) {
        if (!(e.getPlayer() instanceof Player)) return;
        // A page switch closes the previous window first; the mark is consumed here so that only
        // that one close is skipped.
        if (change.contains(e.getPlayer())) {
            change.remove(e.getPlayer());
            return;
        }
        Player player = (Player) e.getPlayer();
        if (!players.containsKey(player)) return;
        // Fired before removal, so the player's entry is still present while handlers run.
        Bukkit.getPluginManager().callEvent(new MultiInventoryCloseEvent(players.get(player).getMultiInventory(), player));
        players.remove(player);
    }

    @EventHandler
    public void leave(PlayerQuitEvent e) {
        // Quitting without closing the window also ends tracking and fires the same close event.
        Player player = e.getPlayer();
        if (!players.containsKey(player)) return;
        Bukkit.getPluginManager().callEvent(new MultiInventoryCloseEvent(players.get(player).getMultiInventory(), player));
        players.remove(player);
    }

    @EventHandler
    public void clickInv(InventoryClickEvent e) {
        if (!(e.getWhoClicked() instanceof Player)) return;
        Player player = (Player) e.getWhoClicked();
        if (!players.containsKey(player)) return;
        MultiInvEntry multiInv = players.get(player);
        // Clicks outside any window report no clicked inventory and are ignored.
        if (e.getClickedInventory() == null) return;

        // Clicks in the player's own inventory go to a separate event, and the page routing below
        // is skipped.
        if (e.getClickedInventory().equals(player.getInventory())) {
            MultiInventoryClickPlayerInvEvent event = new MultiInventoryClickPlayerInvEvent(e.getSlot(), player.getInventory(),
                    multiInv.getMultiInventory(), player, e);
            Bukkit.getPluginManager().callEvent(event);
            if (event.isCancelled()) e.setCancelled(true);
            return;
        }

        // Clicks in any inventory other than the tracked page are left alone.
        if (!e.getClickedInventory().equals(multiInv.getMultiInventory().getInventory(multiInv.getInventory()))) return;

        // Slots at or beyond the content size are the navigation row; the click is always
        // cancelled so the heads cannot be taken, whatever the handlers decide.
        if (e.getSlot() >= multiInv.getMultiInventory().getRows().getSlots()) {
            e.setCancelled(true);

            MultiInventoryClickHotbarEvent event = new MultiInventoryClickHotbarEvent(e.getSlot(), multiInv.getInventory(), e.getClickedInventory(),
                    multiInv.getMultiInventory(), player, e);
            Bukkit.getPluginManager().callEvent(event);

            // A cancelled hot bar event skips navigation entirely.
            if (event.isCancelled()) return;

            if (multiInv.getMultiInventory() instanceof PlayerMultiInventory) {
                // Navigation slots are the content size plus 2, 3, 5 and 6, matching where
                // GlobalMultiInventory places the heads; other slots in that row do nothing here.
                final int firstSlot = multiInv.getMultiInventory().getRows().getSlots();
                if (e.getSlot() == firstSlot + 2) {
                    ((PlayerMultiInventory) multiInv.getMultiInventory()).openFirst();
                    MultiSound.BLOCK_STONE_BUTTON_CLICK_ON.playSound(player);
                } else if (e.getSlot() == firstSlot + 3) {
                    ((PlayerMultiInventory) multiInv.getMultiInventory()).openPrevious();
                    MultiSound.BLOCK_STONE_BUTTON_CLICK_ON.playSound(player);
                } else if (e.getSlot() == firstSlot + 5) {
                    ((PlayerMultiInventory) multiInv.getMultiInventory()).openNext();
                    MultiSound.BLOCK_STONE_BUTTON_CLICK_ON.playSound(player);
                } else if (e.getSlot() == firstSlot + 6) {
                    ((PlayerMultiInventory) multiInv.getMultiInventory()).openLast();
                    MultiSound.BLOCK_STONE_BUTTON_CLICK_ON.playSound(player);
                }
            }

            if (multiInv.getMultiInventory() instanceof GlobalMultiInventory) {
                // Here the player is passed explicitly; the sound plays on these four slots even
                // when the open call returns without switching, such as next on the last page.
                final int firstSlot = multiInv.getMultiInventory().getRows().getSlots();
                if (e.getSlot() == firstSlot + 2) {
                    ((GlobalMultiInventory) multiInv.getMultiInventory()).openFirst(player);
                    MultiSound.BLOCK_STONE_BUTTON_CLICK_ON.playSound(player);
                } else if (e.getSlot() == firstSlot + 3) {
                    ((GlobalMultiInventory) multiInv.getMultiInventory()).openPrevious(player);
                    MultiSound.BLOCK_STONE_BUTTON_CLICK_ON.playSound(player);
                } else if (e.getSlot() == firstSlot + 5) {
                    ((GlobalMultiInventory) multiInv.getMultiInventory()).openNext(player);
                    MultiSound.BLOCK_STONE_BUTTON_CLICK_ON.playSound(player);
                } else if (e.getSlot() == firstSlot + 6) {
                    ((GlobalMultiInventory) multiInv.getMultiInventory()).openLast(player);
                    MultiSound.BLOCK_STONE_BUTTON_CLICK_ON.playSound(player);
                }
            }
        } else {
            // The flat slot adds the page offset: slot 5 on page 2 with THREE rows gives 5 + 2 *
            // 27 = 59.
            MultiInventoryClickEvent event = new MultiInventoryClickEvent(e.getSlot(), e.getSlot()+(multiInv.getInventory()*multiInv.getMultiInventory().getRows().getSlots()),
                    multiInv.getInventory(), e.getClickedInventory(), multiInv.getMultiInventory(), player, e);
            Bukkit.getPluginManager().callEvent(event);
            if (event.isCancelled()) e.setCancelled(true);
        }
    }
}

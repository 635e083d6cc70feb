/*
 * Custom Bukkit event fired when a player clicks the navigation row of the tracked page, meaning
 * any slot at or beyond the page's content size. The listener has already cancelled the underlying
 * click before firing it. Cancelling this event stops the listener from switching pages.
 */
package es.zalmetro.skywars.resources.multiinventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

public class MultiInventoryClickHotbarEvent extends Event implements Cancellable {

    /**
     * Static handler list required by Bukkit's event registration.
     */
    private static final HandlerList handlers = new HandlerList();

    /**
     * Slot in the full page, so always at least the content slot count; with THREE rows the
     * navigation heads sit at 29, 30, 32 and 33.
     */
    private int invSlot;
    /**
     * Zero-based index of the page the click landed on.
     */
    private int invNumber;
    private Inventory inventory;
    private MultiInventory multiInventory;
    private Player player;
    private InventoryClickEvent bukkitEvent;
    private boolean cancelled;

    public MultiInventoryClickHotbarEvent(int invSlot, int invNumber, Inventory inventory, MultiInventory multiInventory, Player player, InventoryClickEvent bukkitEvent) {
        this.invSlot = invSlot;
        this.invNumber = invNumber;
        this.inventory = inventory;
        this.multiInventory = multiInventory;
        this.player = player;
        this.bukkitEvent = bukkitEvent;
        this.cancelled = false;
    }

    public InventoryClickEvent getBukkitEvent() {
        return bukkitEvent;
    }

    public int getInvNumber() {
        return invNumber;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public MultiInventory getMultiInventory() {
        return multiInventory;
    }

    public Player getPlayer() {
        return player;
    }

    public int getInvSlot() {
        return invSlot;
    }

    @Override
    public void setCancelled(boolean b) {
        cancelled = b;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

}

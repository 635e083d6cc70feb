/*
 * Custom Bukkit event that MultiInventoryListener fires when a player clicks a content slot of the
 * tracked page. It carries the slot both within that page and across all pages. If any handler
 * cancels it, the listener cancels the underlying click.
 */
package es.zalmetro.skywars.resources.multiinventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

public class MultiInventoryClickEvent extends Event implements Cancellable {

    /**
     * Bukkit requires each event class to expose one static HandlerList through getHandlerList and
     * getHandlers.
     */
    private static final HandlerList handlers = new HandlerList();

    /**
     * Slot within the clicked page.
     */
    private int invSlot;
    /**
     * Flat index across all pages: the listener computes invSlot plus page index times content
     * slots, so slot 5 on page 2 with THREE rows gives 59.
     */
    private int multiSlot;
    /**
     * Zero-based page index.
     */
    private int invNumber;
    private Inventory inventory;
    private MultiInventory multiInventory;
    private Player player;
    /**
     * The original click, for handlers that need more of it than these fields.
     */
    private InventoryClickEvent bukkitEvent;
    private boolean cancelled;

    public MultiInventoryClickEvent(int invSlot, int multiSlot, int invNumber, Inventory inventory, MultiInventory multiInventory, Player player, InventoryClickEvent bukkitEvent) {
        this.invSlot = invSlot;
        this.multiSlot = multiSlot;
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

    public int getMultiSlot() {
        return multiSlot;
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

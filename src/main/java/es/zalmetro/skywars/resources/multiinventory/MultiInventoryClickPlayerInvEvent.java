/*
 * Custom Bukkit event fired when a player who has a multi inventory open clicks their own
 * inventory instead of the page. If a handler cancels it, the listener cancels the underlying
 * click, which stops that click from taking effect.
 */
package es.zalmetro.skywars.resources.multiinventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

public class MultiInventoryClickPlayerInvEvent extends Event implements Cancellable {

    /**
     * Static handler list required by Bukkit's event registration.
     */
    private static final HandlerList handlers = new HandlerList();

    /**
     * Slot number within the player's own inventory, as reported by the click.
     */
    private int invSlot;
    /**
     * Always the clicking player's inventory, not the page.
     */
    private Inventory inventory;
    /**
     * The multi inventory the player currently has open, so handlers can react in its context.
     */
    private MultiInventory multiInventory;
    private Player player;
    private InventoryClickEvent bukkitEvent;
    private boolean cancelled;

    public MultiInventoryClickPlayerInvEvent(int invSlot, Inventory inventory, MultiInventory multiInventory, Player player, InventoryClickEvent bukkitEvent) {
        this.invSlot = invSlot;
        this.inventory = inventory;
        this.multiInventory = multiInventory;
        this.player = player;
        this.bukkitEvent = bukkitEvent;
        this.cancelled = false;
    }

    public InventoryClickEvent getBukkitEvent() {
        return bukkitEvent;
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

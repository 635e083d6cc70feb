/*
 * Saves the closing player through the PlayerManager when they close one of three
 * multi-inventories, picked by id; closing any other inventory does nothing.
 */
package es.zalmetro.skywars.listeners;

import es.zalmetro.skywars.managers.PlayerManager;
import es.zalmetro.skywars.resources.multiinventory.MultiInventoryCloseEvent;
import es.zalmetro.skywars.utils.ManagerUtils;

import java.util.Arrays;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PlayerInventoryCloseEvent implements Listener {
    private static final List<String> list = Arrays.asList("gameKitInv", "cellsGameList", "arrowsGameList");
    @EventHandler
    public void onClose(MultiInventoryCloseEvent event) {
        // Ids must match exactly and case-sensitively, so an inventory whose id differs in
        // spelling or case is not saved.
        if (!list.contains(event.getMultiInventory().getId())) return;
        ManagerUtils.getManager(PlayerManager.class).savePlayer(event.getPlayer());
    }
}

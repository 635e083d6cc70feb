/*
 * Links the multi-inventory editor to a sign prompt through the editor stored on the player's
 * SwPlayer. Clicking the slot five from the end of the editor inventory cancels the click and
 * opens a sign tagged "MultiEditorSlots". When that sign is submitted, its first line is read as a
 * row count and applied if valid, and the editor is then reopened. Closing the editor calls its
 * onClose hook, clears the stored editor, and confirms the save with a message and a sound.
 */
package es.zalmetro.skywars.listeners;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.managers.PlayerManager;
import es.zalmetro.skywars.objects.MultiInventoryEditor;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.resources.multiinventory.InventoryRows;
import es.zalmetro.skywars.resources.multiinventory.MultiInventoryCloseEvent;
import es.zalmetro.skywars.resources.oldtonew.MultiSound;
import es.zalmetro.skywars.resources.signeditor.SignEditor;
import es.zalmetro.skywars.resources.signeditor.SignEditorEvent;
import es.zalmetro.skywars.utils.ManagerUtils;
import es.zalmetro.skywars.utils.NumericUtils;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class PlayerMultiInventoryEditorListener implements Listener {

    @EventHandler
    public void close(MultiInventoryCloseEvent ev) {
        SwPlayer player = ManagerUtils.getManager(PlayerManager.class).getPlayer(ev.getPlayer());
        // Players who have no editor open get nothing here, so closing any other multi-inventory
        // stays silent.
        if (player.getOpenedEditor() == null) {
            return;
        }
        player.getOpenedEditor().onClose();
        player.setOpenedEditor(null);
        SendManager.sendMessage("commands.admin.inventorySaved", ev.getPlayer(), SkyWars.getInstance());
        MultiSound.ENTITY_PLAYER_LEVELUP.playSound(ev.getPlayer(), 1F, 1.3F);

    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void click(InventoryClickEvent ev) {
        if (!(ev.getWhoClicked() instanceof Player)) {
            return;
        }
        SwPlayer player = ManagerUtils.getManager(PlayerManager.class).getPlayer((Player) ev.getWhoClicked());
        if (player.getOpenedEditor() == null) {
            return;
        }
        if (ev.getClickedInventory() == null) {
            return;
        }
        // Only clicks in an inventory whose title matches the open view's title go on to the slot
        // check.
        if (!ev.getClickedInventory().getTitle().equals(player.getBukkitPlayer().getOpenInventory().getTitle())) {
            return;
        }
        MultiInventoryEditor editor = player.getOpenedEditor();
        // Middle slot of the bottom row opens a sign to enter the row count
        if (ev.getSlot() == (ev.getClickedInventory().getSize() - 5)) {
            // For a 54-slot inventory the trigger is slot 49, and for 27 slots it is slot 22.
            ev.setCancelled(true);
            // The first sign line is left blank for the player to type the number, while lines two
            // to four show localized hints.
            new SignEditor(player.getBukkitPlayer(), new String[] {"",
                    getSignLine(2, player.getBukkitPlayer()),
                    getSignLine(3, player.getBukkitPlayer()),
                    getSignLine(4, player.getBukkitPlayer())},
                    "MultiEditorSlots");
            // Stores the editor again, so that if opening the sign closed the inventory and the
            // close handler cleared it, editSign can still find it.
            player.setOpenedEditor(editor);
        }
    }
    private String getSignLine(int line, Player player) {
        return SendManager.getMessage("inventory.editor.changeSign." + line, player, SkyWars.getInstance());
    }

    @EventHandler
    public void editSign(SignEditorEvent ev) {
        if (!ev.getId().equals("MultiEditorSlots")) {
            return;
        }
        SwPlayer player = ManagerUtils.getManager(PlayerManager.class).getPlayer(ev.getPlayer());
        MultiInventoryEditor editor = player.getOpenedEditor();
        // A non-numeric entry, or a count that getByRows does not know, leaves the rows unchanged,
        // but the editor is still reopened.
        if (NumericUtils.isInteger(ev.getStrings()[0])) {
            InventoryRows rows = InventoryRows.getByRows(Integer.parseInt(ev.getStrings()[0]));
            if (rows != null) {
                editor.setRows(rows);
            }
        }
        editor.open(player.getBukkitPlayer());
    }
}

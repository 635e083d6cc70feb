/*
 * Returns true for a click made with a hand other than HAND; servers reported as 1.8 and any
 * exception from the lookup give false.
 */
package es.zalmetro.skywars.resources.oldtonew;

import org.bukkit.event.player.PlayerInteractEvent;

public class MultiEvent {

    public static boolean isOffHand(PlayerInteractEvent event) {
        if (!GameAPI.isNewVer()) return false;
        try {
            return (!event.getHand().toString().equals("HAND"));
        } catch (Exception e) {
            return false;
        }
    }

}

/*
 * Stops creatures from spawning out of thrown eggs, but only in the world named "MultiSkyWars".
 * Every other spawn reason or world is left alone.
 */
package es.zalmetro.skywars.listeners;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;

public class MobSpawnListener implements Listener {

    @EventHandler
    public void chickens(CreatureSpawnEvent event) {
        if (event.getSpawnReason().equals(CreatureSpawnEvent.SpawnReason.EGG) && event.getEntity().getWorld().getName().equals("MultiSkyWars")) {
            event.setCancelled(true);
        }
    }
}

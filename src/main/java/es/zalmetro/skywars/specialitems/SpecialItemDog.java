/*
 * Spawns a wolf owned by the user when the item is clicked; the other hooks do nothing.
 */
package es.zalmetro.skywars.specialitems;

import es.zalmetro.skywars.objects.SwChest;
import es.zalmetro.skywars.objects.SwPlayer;

import java.util.Map;

import org.bukkit.entity.Wolf;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class SpecialItemDog extends SpecialItem {
    public SpecialItemDog(Map<String, String> modifiers, String displayName, ItemStack itemStack) {
        // Passes true for the lucky-drop and remove-on-use flags and false for delay.
        super(true, true, false, modifiers, displayName, itemStack, "Dog");
    }

    @Override
    public boolean onClick(SwPlayer swPlayer, PlayerInteractEvent event) {
        Wolf dog = swPlayer.getBukkitLocation().getWorld().spawn(swPlayer.getBukkitLocation(), Wolf.class);
        dog.setBreed(true);
        dog.setOwner(swPlayer.getBukkitPlayer());
        // Always reports success, since spawning has no failure branch here.
        return true;
    }

    @Override
    public void onItemInHand(SwPlayer swPlayer) {
    }

    @Override
    public void onLuckyOpen(SwChest chest, SwPlayer swPlayer) {
    }

    @Override
    public void onDeselect(SwPlayer swPlayer) {
    }
}

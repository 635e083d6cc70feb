/*
 * Spawns a blaze above a lucky chest when it opens; clicking does nothing and reports success.
 */
package es.zalmetro.skywars.specialitems;

import es.zalmetro.skywars.objects.SwChest;
import es.zalmetro.skywars.objects.SwPlayer;

import java.util.Map;

import org.bukkit.entity.Blaze;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class SpecialItemLuckyBlaze extends SpecialItem {
    public SpecialItemLuckyBlaze(final Map<String, String> modifiers, final String displayName, final ItemStack itemStack) {
        // All three flags are false for this lucky-chest effect.
        super(false, false, false, modifiers, displayName, itemStack, "LuckyBlaze");
    }

    public boolean onClick(final SwPlayer swPlayer, PlayerInteractEvent event) {
        return true;
    }

    public void onItemInHand(final SwPlayer swPlayer) {
    }

    public void onLuckyOpen(final SwChest chest, final SwPlayer swPlayer) {
        // The 0.5 offsets center the mob on the block, and the 1.0 puts it one block above the
        // chest.
        chest.getLocation().getWorld().spawn(chest.getLocation().add(0.5, 1.0D, 0.5).getLocation(), Blaze.class);
    }

    public void onDeselect(final SwPlayer swPlayer) {
    }
}

/*
 * Turns an opened lucky chest's block into water; the other hooks do nothing and clicking reports
 * success.
 */
package es.zalmetro.skywars.specialitems;

import es.zalmetro.skywars.objects.SwChest;
import es.zalmetro.skywars.objects.SwPlayer;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class SpecialItemLuckyWater extends SpecialItem {
    public SpecialItemLuckyWater(final Map<String, String> modifiers, final String displayName, final ItemStack itemStack) {
        // All three base flags are false.
        super(false, false, false, modifiers, displayName, itemStack, "LuckyWater");
    }

    public boolean onClick(final SwPlayer swPlayer, PlayerInteractEvent event) {
        return true;
    }

    public void onItemInHand(final SwPlayer swPlayer) {
    }

    public void onLuckyOpen(final SwChest chest, final SwPlayer swPlayer) {
        // Only the chest's own block changes, so the water source sits where the chest stood.
        chest.getLocation().getBlock().setType(Material.WATER);
    }

    public void onDeselect(final SwPlayer swPlayer) {
    }
}

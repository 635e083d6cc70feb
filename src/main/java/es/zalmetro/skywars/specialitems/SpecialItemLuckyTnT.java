/*
 * Turns an opened lucky chest into primed TNT. The chest block is cleared, the chest is marked
 * broken and a TNT entity appears at the block's center; the other hooks are empty.
 */
package es.zalmetro.skywars.specialitems;

import es.zalmetro.skywars.objects.SwChest;
import es.zalmetro.skywars.objects.SwPlayer;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class SpecialItemLuckyTnT extends SpecialItem {
    public SpecialItemLuckyTnT(final Map<String, String> modifiers, final String displayName, final ItemStack itemStack) {
        super(false, false, false, modifiers, displayName, itemStack, "LuckyTnT");
    }

    public boolean onClick(final SwPlayer swPlayer, PlayerInteractEvent event) {
        return true;
    }

    public void onItemInHand(final SwPlayer swPlayer) {
    }

    public void onLuckyOpen(final SwChest chest, final SwPlayer swPlayer) {
        chest.getLocation().getBlock().setType(Material.AIR);
        chest.setBroken(true);

        final TNTPrimed entity = chest.getLocation().getWorld().spawn(chest.getLocation().getLocation().add(0.5, 0.5, 0.5), TNTPrimed.class);
        // The "yield" setting must be present and parse as a float. No default is filled in, so a
        // missing entry throws here after the block is already gone.
        entity.setYield(Float.parseFloat(getModifiers().get("yield")));
    }

    public void onDeselect(final SwPlayer swPlayer) {
    }
}

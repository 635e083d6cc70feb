/*
 * Throws primed TNT in the user's facing direction on click; the other hooks do nothing.
 */
package es.zalmetro.skywars.specialitems;

import es.zalmetro.skywars.objects.SwChest;
import es.zalmetro.skywars.objects.SwPlayer;

import java.util.Map;

import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class SpecialItemThrowableTnT extends SpecialItem {
    public SpecialItemThrowableTnT(Map<String, String> modifiers, String displayName, ItemStack itemStack) {
        // Along with HyperJump, the only item here that passes true for delay.
        super(true, true, true, modifiers, displayName, itemStack, "ThrowableTnT");
    }

    @Override
    public boolean onClick(SwPlayer swPlayer, PlayerInteractEvent event) {

        TNTPrimed tntEntity = swPlayer.getLocation().getWorld().spawn(
                swPlayer.getLocation().add(0, 1d, 0).getLocation(), TNTPrimed.class);

        // The facing direction is a unit vector, so the TNT leaves at speed 1 whichever way the
        // user looks.
        tntEntity.setVelocity(swPlayer.getBukkitPlayer().getLocation().getDirection());
        // 60 ticks, three seconds at the normal tick rate.
        tntEntity.setFuseTicks(60);
        // Names the entity after the thrower, so it can be traced back to them.
        tntEntity.setCustomName("throwableTnT - " + swPlayer.getName());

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

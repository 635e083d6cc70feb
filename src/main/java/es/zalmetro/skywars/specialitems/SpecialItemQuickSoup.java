/*
 * Heals health and hunger on click by amounts taken from the "health" and "food" settings, each
 * capped at its maximum.
 */
package es.zalmetro.skywars.specialitems;

import es.zalmetro.skywars.objects.SwChest;
import es.zalmetro.skywars.objects.SwPlayer;

import java.util.Map;

import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class SpecialItemQuickSoup extends SpecialItem {

    public SpecialItemQuickSoup(final Map<String, String> modifiers, final String displayName, final ItemStack itemStack) {
        super(true, true, false, modifiers, displayName, itemStack, "QuickSoup");
    }

    public boolean onClick(final SwPlayer swPlayer, PlayerInteractEvent event) {
        // Player heal
        final double healAmount = Double.parseDouble(getModifiers().get("health"));
        // Both settings must be present and numeric; there is no default, so a missing one throws.
        final int foodAmount = Integer.parseInt(getModifiers().get("food"));

        // Returns false without changes when health is full and food is at 20 or above.
        if ((swPlayer.getBukkitPlayer().getHealth() == swPlayer.getBukkitPlayer().getMaxHealth())
                && (swPlayer.getBukkitPlayer().getFoodLevel() > 19))
            return false;

        // Example: health 14 plus a heal of 8 gives 22, which is over a max of 20, so health is
        // set to 20; health 10 would become 18.
        if (swPlayer.getBukkitPlayer().getHealth() + healAmount > swPlayer.getBukkitPlayer().getMaxHealth()) {
            swPlayer.getBukkitPlayer().setHealth(swPlayer.getBukkitPlayer().getMaxHealth());
        } else
            swPlayer.getBukkitPlayer().setHealth(swPlayer.getBukkitPlayer().getHealth() + healAmount);

        // Food caps at 20 the same way: 17 plus 6 becomes 20.
        if (swPlayer.getBukkitPlayer().getFoodLevel() + foodAmount > 20) {
            swPlayer.getBukkitPlayer().setFoodLevel(20);
        } else
            swPlayer.getBukkitPlayer().setFoodLevel(swPlayer.getBukkitPlayer().getFoodLevel() + foodAmount);

        return true;
    }

    public void onItemInHand(final SwPlayer swPlayer) {
    }

    public void onLuckyOpen(final SwChest chest, final SwPlayer swPlayer) {
    }

    public void onDeselect(final SwPlayer swPlayer) {
    }

}

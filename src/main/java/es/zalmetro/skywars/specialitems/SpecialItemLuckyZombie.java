/*
 * Spawns a zombie wearing an iron helmet above an opened lucky chest; the other hooks are empty
 * and clicking reports success.
 */
package es.zalmetro.skywars.specialitems;

import es.zalmetro.skywars.objects.SwChest;
import es.zalmetro.skywars.objects.SwPlayer;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Zombie;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class SpecialItemLuckyZombie extends SpecialItem {

    public SpecialItemLuckyZombie(final Map<String, String> modifiers, final String displayName, final ItemStack itemStack) {
        super(false, false, false, modifiers, displayName, itemStack, "LuckyZombie");
    }

    public boolean onClick(final SwPlayer swPlayer, PlayerInteractEvent event) {
        return true;
    }

    public void onItemInHand(final SwPlayer swPlayer) {
    }

    public void onLuckyOpen(final SwChest chest, final SwPlayer swPlayer) {
        // The offsets place the mob at the block's center, one block above the chest.
        final Zombie mob = chest.getLocation().getWorld().spawn(chest.getLocation().add(0.5, 1.0D, 0.5).getLocation(), Zombie.class);
        // Only the helmet slot is set; the other equipment stays as the spawn left it.
        mob.getEquipment().setHelmet(new ItemStack(Material.IRON_HELMET));
    }

    public void onDeselect(final SwPlayer swPlayer) {
    }
}

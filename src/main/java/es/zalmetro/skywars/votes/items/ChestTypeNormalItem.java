/*
 * A vote option whose run sets an arena's chest type to NORMAL, and whose display text is the
 * localized message for the viewing player. The id "normal" and the string built on the cached
 * permission prefix are the same for every instance; only icon and slot vary.
 */
package es.zalmetro.skywars.votes.items;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.cache.StringCache;
import es.zalmetro.skywars.enums.EnumArenaChestType;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.utils.CacheUtils;
import es.zalmetro.skywars.votes.VoteItem;

import org.bukkit.inventory.ItemStack;

public class ChestTypeNormalItem extends VoteItem {

    public ChestTypeNormalItem(ItemStack icon, int slot) {
        super("normal", "votes.chestType.items.normal", CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".vote.chestType.normal", true, icon, slot);
    }

    @Override
    public void run(Arena arena) {
        // This replaces any chest type the arena held, so running it twice has the same effect as
        // once.
        arena.setChestType(EnumArenaChestType.NORMAL);
    }

    @Override
    public String getDisplayName(SwPlayer player) {
        return SendManager.getMessage(super.getDisplayName(), player.getBukkitPlayer(), SkyWars.getInstance());
    }
}

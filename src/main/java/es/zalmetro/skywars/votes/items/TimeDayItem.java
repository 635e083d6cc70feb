/*
 * A vote option whose run sets an arena's game time to 0, and whose display text is the localized
 * message for the viewing player. The id "day" and the string built on the cached permission
 * prefix are fixed; only icon and slot vary.
 */
package es.zalmetro.skywars.votes.items;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.cache.StringCache;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.utils.CacheUtils;
import es.zalmetro.skywars.votes.VoteItem;

import org.bukkit.inventory.ItemStack;

public class TimeDayItem extends VoteItem {

    public TimeDayItem(ItemStack icon, int slot) {
        super("day","votes.time.items.day", CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".vote.time.day",true,icon,slot);
    }

    public void run(Arena arena) {
        arena.setGameTime(0);
    }

    @Override
    public String getDisplayName(SwPlayer player) {
        // No values are passed for filling in, unlike the multiplier and health options.
        return SendManager.getMessage(super.getDisplayName(), player.getBukkitPlayer(), SkyWars.getInstance());
    }
}

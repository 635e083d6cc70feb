/*
 * A vote option whose run sets an arena's game time to the fixed value 14000, and whose display
 * text is the localized message for the viewing player. The id "night" and the string built on the
 * cached permission prefix are fixed; only icon and slot vary.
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

public class TimeNightItem extends VoteItem {

    public TimeNightItem(ItemStack icon, int slot) {
        super("night","votes.time.items.night",
                CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".vote.time.night",true,icon,slot);
    }

    public void run(Arena arena) {
        arena.setGameTime(14000);
    }

    @Override
    public String getDisplayName(SwPlayer player) {
        // No values are passed for filling in, unlike the multiplier and health options.
        return SendManager.getMessage(super.getDisplayName(), player.getBukkitPlayer(), SkyWars.getInstance());
    }
}

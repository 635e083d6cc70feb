/*
 * A vote option whose run sets an arena's weather type to RAIN, and whose display text is the
 * localized message for the viewing player. The id "rain" and the string built on the cached
 * permission prefix are fixed for every instance; only icon and slot vary.
 */
package es.zalmetro.skywars.votes.items;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.cache.StringCache;
import es.zalmetro.skywars.enums.EnumWeatherType;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.utils.CacheUtils;
import es.zalmetro.skywars.votes.VoteItem;

import org.bukkit.inventory.ItemStack;

public class WeatherRainItem extends VoteItem {

    public WeatherRainItem(ItemStack icon, int slot) {
        super("rain","votes.weather.items.rain",CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".vote.weather.rain",true,icon,slot);
    }

    public void run(Arena arena) {
        // This replaces any weather type the arena held, so repeated runs change nothing further.
        arena.setWeatherType(EnumWeatherType.RAIN);
    }

    @Override
    public String getDisplayName(SwPlayer player) {
        return SendManager.getMessage(super.getDisplayName(), player.getBukkitPlayer(), SkyWars.getInstance());
    }
}

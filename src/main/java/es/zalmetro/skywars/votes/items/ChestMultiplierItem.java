/*
 * A vote option that, when run, stores a fixed chest multiplier on an arena. Its display text is a
 * localized message filled in with that multiplier for the viewing player. The multiplier is also
 * part of the permission string, equality and hash, so options with different multipliers stay
 * distinct.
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

public class ChestMultiplierItem extends VoteItem {

    private double multiplier;

    public ChestMultiplierItem(ItemStack icon,int slot,double multiplier) {
        // The double is concatenated as is, so a multiplier of 2 yields
        // "<prefix>.vote.chests.2.0".
        super("multiplier","votes.chests.items.multiplier",CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".vote.chests." + multiplier,true,icon,slot);
        this.multiplier = multiplier;
    }

    public void run(Arena arena) {
        arena.setChestMultiplier(multiplier);
    }

    @Override
    public String getDisplayName(SwPlayer player) {
        // The multiplier is the only value handed to the message for filling in.
        return SendManager.getMessage(super.getDisplayName(), player.getBukkitPlayer(), SkyWars.getInstance(),this.multiplier);
    }

    public double getMultiplier() {
        return multiplier;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        ChestMultiplierItem that = (ChestMultiplierItem) o;
        // Double.compare treats NaN as equal to NaN but 0.0 as unequal to -0.0, which matches the
        // bit-based hash below.
        return Double.compare(that.multiplier, multiplier) == 0;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        long temp;
        temp = Double.doubleToLongBits(multiplier);
        // The 64 bits of the double are folded into an int by XORing the high and low halves.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

}

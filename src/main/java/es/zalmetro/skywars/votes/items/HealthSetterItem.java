/*
 * A vote option that gives each player still alive in an arena a fixed maximum and current health.
 * Its localized display text shows that amount halved. The hp value is part of the permission
 * string, equality and hash, so options with different values stay distinct.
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

public class HealthSetterItem extends VoteItem {

    private int hp;

    public HealthSetterItem(ItemStack icon, int slot,int hp) {
        super("health","votes.health.items.hearts",CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".vote.health." + hp,true,icon,slot);
        this.hp = hp;
    }

    public void run(Arena arena) {
        // Only players alive when run is called are changed; an empty list changes nothing.
        arena.getAlivePlayers().forEach(p -> {
            // The maximum is raised first because Bukkit rejects a health above the current
            // maximum; swapping the two lines would make a vote above the old maximum fail.
            p.getBukkitPlayer().setMaxHealth(hp);
            p.getBukkitPlayer().setHealth(hp);
        });
    }

    @Override
    public String getDisplayName(SwPlayer player) {
        // Dividing by 2.0 keeps the half, so hp 5 shows as 2.5 rather than 2, and hp 20 shows as
        // 10.0.
        return SendManager.getMessage(super.getDisplayName(), player.getBukkitPlayer(), SkyWars.getInstance(),(hp / 2.0));
    }

    public int getHp() {
        return hp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        HealthSetterItem that = (HealthSetterItem) o;
        return hp == that.hp;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + hp;
        return result;
    }

}

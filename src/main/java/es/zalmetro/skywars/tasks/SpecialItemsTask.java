/*
 * Keeps a static map of the special item each player currently holds. On each run, onItemInHand is
 * called for every listed player who is alive and in an arena that is in game. Removing a player
 * calls onDeselect under the same conditions and always drops the entry.
 */
package es.zalmetro.skywars.tasks;

import es.zalmetro.skywars.enums.EnumArenaStatus;
import es.zalmetro.skywars.managers.PlayerManager;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.specialitems.SpecialItem;
import es.zalmetro.skywars.utils.ManagerUtils;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.scheduler.BukkitRunnable;

public class SpecialItemsTask extends BukkitRunnable {
    private static Map<SwPlayer, SpecialItem> players;
    private PlayerManager manager;
    public SpecialItemsTask() {
        // The shared map is created here, so addPlayer and removePlayer need a task to exist
        // first. Building another task discards every entry.
        players = new HashMap<>();
        this.manager = ManagerUtils.getManager(PlayerManager.class);
    }
    @Override
    public void run() {
        this.manager.getPlayers().forEach(p -> {
            if (players.containsKey(p) && !p.isDead() && p.isInArena() && p.getArena().getStatus().equals(EnumArenaStatus.ingame))
                players.get(p).onItemInHand(p);
        });
    }
    public static void addPlayer(SwPlayer player, SpecialItem specialItem) {
        players.put(player, specialItem);
    }
    public static void removePlayer(SwPlayer player) {
        // onDeselect fires only while the player is alive in an in-game arena, but the entry is
        // removed in every case.
        if (players.containsKey(player) && player.isInArena() && !player.isDead() && player.getArena().getStatus().equals(EnumArenaStatus.ingame))
            players.get(player).onDeselect(player);
        players.remove(player);
    }
    public static void removePlayers(Arena arena) {
        arena.getPlayers().forEach(SpecialItemsTask::removePlayer);
    }
}

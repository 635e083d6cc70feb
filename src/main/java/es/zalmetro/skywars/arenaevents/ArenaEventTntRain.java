/*
 * Runs a timed arena event that drops primed TNT over the alive players once per second. run
 * raises the shared running flag, plays a start sound and schedules a repeating task; stop lowers
 * the flag and plays a finish sound, and the task cancels itself on its next tick. Each drop
 * starts 100 blocks above or near a player, with a firework marking the ground below.
 */
package es.zalmetro.skywars.arenaevents;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.managers.SoundManager;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.objects.SwLocation;
import es.zalmetro.skywars.objects.SwPlayer;

import java.util.Random;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class ArenaEventTntRain extends ArenaEvent {


    public ArenaEventTntRain(int startSecond, int finishSecond) {
        super(startSecond, finishSecond, "TNTRain", false);
    }

    @Override
    public void run(Arena arena) {
        // The flag must be raised before the task is scheduled, because the task's first check
        // would otherwise cancel it at once.
        setRunning(true);
        SoundManager.playSound("arenaEvents.tntRain.start", arena.getBukkitPlayers());
        // Fires every 20 ticks with no initial delay, and cancels itself on the first tick after
        // stop() is called, whether or not any player is still alive.
        new BukkitRunnable() {
            @Override
            public void run() {
                if (!isRunning()) {
                    this.cancel();
                    return;
                }
                for (SwPlayer sPlayer : arena.getAlivePlayers()) {
                    Random rand = new Random();
                    // A null entry ends this whole tick, so players after it in the list get no
                    // TNT this second.
                    if (sPlayer == null) {
                        return;
                    }
                    SwLocation sLoc;
                    // nextInt(100) < 5 matches 0 to 4, so about one drop in twenty falls straight
                    // over the player; otherwise each horizontal offset is nextInt(50) - 25,
                    // ranging from -25 to 24.
                    if (rand.nextInt(100) < 5) {
                        sLoc = sPlayer.getLocation().add(0, 100, 0);
                    }
                    else {
                        sLoc = sPlayer.getLocation().add(rand.nextInt(50) - 25, 100, rand.nextInt(50) - 25);
                    }
                    int highestBlock = sLoc.getWorld().getHighestBlockYAt(sLoc.getLocation());
                    // The firework is skipped when the column's highest block is at 0 or lower.
                    if (highestBlock > 0) {
                        Location fireworkLoc = sLoc.getLocation();
                        fireworkLoc.setY(highestBlock + 1);
                        fireworkLoc.getWorld().spawn(fireworkLoc, Firework.class);
                    }
                    TNTPrimed tnt = sLoc.getWorld().spawn(sLoc.getLocation(), TNTPrimed.class);
                    // The fuse is 90 to 149 ticks, about 4.5 to 7.45 seconds at 20 ticks per
                    // second.
                    tnt.setFuseTicks(90 + rand.nextInt(60));
                    tnt.setCustomName("TnTRain");
                }
            }
        }.runTaskTimer(SkyWars.getInstance(), 0L, 20L);
    }

    @Override
    public void stop(Arena arena) {
        setRunning(false);
        SoundManager.playSound("arenaEvents.tntRain.finish", arena.getBukkitPlayers());
    }

    @Override
    public ItemStack getMainItem() {
        return new ItemStack(Material.LAVA_BUCKET);
    }

    @Override
    public String getName(Player player) {
        return SendManager.getMessage("arenaEvents.tntRain", player, SkyWars.getInstance());
    }

    @Override
    public ArenaEvent clone(int startSecond, int finishSecond) {
        return new ArenaEventTntRain(startSecond, finishSecond);
    }

}

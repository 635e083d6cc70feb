/*
 * Launches the user and nearby entities upward, then after a delay slams the user and the recorded
 * enemies back down with sound, flames and brief invincibility. The constructor fills in default
 * "JumpVelocity" and "Duration" settings. onClick reads them, gathers targets within five blocks
 * and plays effects at once. It then schedules the fall as a task that acts only if the arena is
 * still in game.
 */
package es.zalmetro.skywars.specialitems;

import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.enums.EnumArenaStatus;
import es.zalmetro.skywars.managers.PlayerManager;
import es.zalmetro.skywars.objects.SwChest;
import es.zalmetro.skywars.objects.SwLocation;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.resources.Geometric;
import es.zalmetro.skywars.resources.ParticleEffect;
import es.zalmetro.skywars.resources.oldtonew.MultiSound;
import es.zalmetro.skywars.utils.ManagerUtils;
import es.zalmetro.skywars.utils.NumericUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class SpecialItemHyperJump extends SpecialItem {

    public SpecialItemHyperJump(final Map<String, String> modifiers, final String displayName, final ItemStack itemStack) {
        super(true, true, true, modifiers, displayName, itemStack, "HyperJump");

        // The defaults are written into the same map the base class stored, so getModifiers later
        // returns them; an entry that is not an integer is replaced too.
        if ((!modifiers.containsKey("JumpVelocity")) || (!NumericUtils.isInteger(modifiers.get("JumpVelocity"))))
            modifiers.put("JumpVelocity", "2");
        if ((!modifiers.containsKey("Duration")) || (!NumericUtils.isInteger(modifiers.get("Duration"))))
            modifiers.put("Duration", "30");
    }

    public boolean onClick(final SwPlayer swPlayer, PlayerInteractEvent event) {
        final int jumpVelocity = Integer.parseInt(getModifiers().get("JumpVelocity"));
        final Set<Entity> affectedEntities = new HashSet<>();
        final PlayerManager playerManager = ManagerUtils.getManager(PlayerManager.class);

        // A five-block box on each axis around the user. Players from another arena are skipped
        // entirely; every other nearby entity, including teammates, dead players and mobs, is
        // launched.
        for (final Entity e : swPlayer.getBukkitPlayer().getNearbyEntities(5, 5, 5)) {
            if (e instanceof Player) {
                final SwPlayer affectedPlayer = playerManager.getPlayer((Player) e);
                if (!swPlayer.getArena().equals(affectedPlayer.getArena()))
                    continue;
                // Only living enemies are recorded, so only they are pulled down and linked to the
                // user later.
                if ((!affectedPlayer.getTeam().equals(swPlayer.getTeam())) && (!affectedPlayer.isDead()))
                    affectedEntities.add(affectedPlayer.getBukkitPlayer());

                MultiSound.ENTITY_ENDERDRAGON_FLAP.playSound(affectedPlayer.getBukkitPlayer(), 1f, 0.5f);
            }
            // Others rise slightly slower than the user: with the default of 2 they get 1.7 while
            // the user gets 2.
            e.setVelocity(new Vector(0, jumpVelocity - 0.3, 0));
        }

        MultiSound.ENTITY_ENDERDRAGON_FLAP.playSound(swPlayer.getBukkitPlayer(), 1f, 0.5f);
        swPlayer.getBukkitPlayer().setVelocity(new Vector(0, jumpVelocity, 0));

        List<SwLocation> helix = Geometric.getHelix(swPlayer.getLocation(), 7, 1, 2);
        for (SwLocation loc : helix) {
            ParticleEffect.VILLAGER_HAPPY.display(new Vector(0, 5, 0), 0, loc.getLocation(), 50);
        }

        // Runs after Duration ticks, 30 by default; any arena status other than in game skips the
        // whole fall.
        new BukkitRunnable() {
            @Override
            public void run() {
                if (swPlayer.getArena().getStatus().equals(EnumArenaStatus.ingame)) {
                    for (final Entity e : affectedEntities) {
                        // Enemies are pushed down at the same speed as the user, and the user is
                        // recorded as each one's last damager.
                        e.setVelocity(new Vector(0, -1.5f, 0));

                        if (e instanceof Player)
                            ManagerUtils.getManager(PlayerManager.class).getPlayer((Player) e).setLastDamager(swPlayer);
                    }
                    swPlayer.getBukkitPlayer().setVelocity(new Vector(0, -1.5f, 0));

                    for (SwPlayer p : swPlayer.getArena().getPlayers()) {
                        MultiSound.ENTITY_GENERIC_EXPLODE.playSound(p.getBukkitPlayer());
                    }

                    ParticleEffect.FLAME.display(0.5f, 0.5f, 0.5f, 1, 10, swPlayer.getBukkitPlayer().getLocation(), 50);
                    // Twenty ticks, one second at the normal tick rate, for the user only; the
                    // pushed enemies get none.
                    swPlayer.setInvincibleTicks(20);
                }
            }
        }.runTaskLater(SkyWars.getInstance(), Integer.parseInt(getModifiers().get("Duration")));

        return true;
    }

    public void onItemInHand(final SwPlayer swPlayer) {
    }

    public void onLuckyOpen(final SwChest chest, final SwPlayer swPlayer) {
    }

    public void onDeselect(final SwPlayer swPlayer) {
    }
}

/*
 * Points a holder's compass at the nearest living player of a chosen enemy team and shows that
 * player's name and distance in the action bar. One map from holder to chosen team is shared by
 * every player using this item instance. Clicking advances the choice to the next alive enemy team
 * by id, and holding the item picks a team when none is chosen or the chosen one is eliminated.
 */
package es.zalmetro.skywars.specialitems;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.objects.SwChest;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.objects.SwTeam;
import es.zalmetro.skywars.resources.TitleAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.Location;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class SpecialItemCompass extends SpecialItem {
    /**
     * One entry per holder, kept across calls so each click moves on from the last choice.
     */
    private Map<SwPlayer, SwTeam> target = new HashMap<>();

    public SpecialItemCompass(final Map<String, String> modifiers, final String displayName, final ItemStack itemStack) {
        super(true, false, false, modifiers, displayName, itemStack, "Compass");
    }

    public boolean onClick(final SwPlayer swPlayer, PlayerInteractEvent event) {
        rotateTargetTeam(swPlayer);
        return true;
    }

    public void onItemInHand(final SwPlayer swPlayer) {
        try {
            // Picks a team first when the holder has none or the current one is gone; after this
            // the map can still lack the holder when at most one team is alive.
            if ((!target.containsKey(swPlayer)) || (target.get(swPlayer).isEliminated()))
                rotateTargetTeam(swPlayer);

            if (!target.containsKey(swPlayer))
                return;

            List<SwPlayer> alivePlayers = new ArrayList<>(target.get(swPlayer).getAlivePlayers());

            if (alivePlayers.isEmpty())
                return;

            // Sorts by whole-block distance, so players at 4.2 and 4.9 blocks tie and keep their
            // list order.
            Collections.sort(alivePlayers,
                    (one, two) -> (int) one.getLocation().distance(swPlayer.getLocation()) - (int) two.getLocation().distance(swPlayer.getLocation()));
            SwPlayer player = alivePlayers.get(0);

            if (!player.getBukkitPlayer().getWorld().equals(swPlayer.getBukkitPlayer().getWorld()))
                return;

            swPlayer.getBukkitPlayer().setCompassTarget(player.getBukkitPlayer().getLocation());

            // Team arenas also show the target's team color; arenas with one player per team show
            // only name and distance.
            if (swPlayer.getArena().getMaxPlayersPerTeam() != 1)
                TitleAPI.sendActionBar(swPlayer.getBukkitPlayer(),
                        SendManager.getMessage("specialItems.compass.teamActionBar", swPlayer.getBukkitPlayer(), SkyWars.getInstance(),
                                player.getTeam().getColorDisplayName(), player.getBukkitPlayer().getName(), (int) player.getLocation().distance(swPlayer.getLocation())),
                        0, 25, 5);
            else
                TitleAPI.sendActionBar(swPlayer.getBukkitPlayer(),
                        SendManager.getMessage("specialItems.compass.soloActionBar", swPlayer.getBukkitPlayer(), SkyWars.getInstance(),
                                player.getBukkitPlayer().getName(), (int) player.getLocation().distance(swPlayer.getLocation())),
                        0, 25, 5);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onLuckyOpen(final SwChest chest, final SwPlayer swPlayer) {
    }

    public void onDeselect(final SwPlayer swPlayer) {
        // Point the compass at a far away spot so it no longer tracks anyone
        swPlayer.getBukkitPlayer().setCompassTarget(new Location(swPlayer.getBukkitPlayer().getWorld(), 3e6, 0, 0));
    }

    private void rotateTargetTeam(final SwPlayer swPlayer) {
        if (swPlayer.getArena().getAliveTeams().size() <= 1)
            return;

        // Alive enemy teams ordered by ascending id, with the holder's own team removed.
        List<SwTeam> aliveTeams = swPlayer.getArena().getAliveTeams().stream().filter(x -> !swPlayer.getTeam().equals(x)).sorted((a, b) -> a.getId() - b.getId()).collect(Collectors.toList());

        if ((target.containsKey(swPlayer)) && (!target.get(swPlayer).isEliminated())) {
            // Example: the holder is on team 2 and alive teams 1, 3 and 4 give the list [1, 3, 4].
            // Target 3 sits at index 1, so pos is 2 and team 4 comes next. From team 4, 2 + 1 = 3
            // wraps to 0 and team 1 follows. A target missing from the list gives index -1, so pos
            // is 0.
            int pos = aliveTeams.indexOf(target.get(swPlayer)) + 1;
            if (pos >= aliveTeams.size())
                pos = 0;

            target.put(swPlayer, aliveTeams.get(pos));
        } else {
            target.put(swPlayer, aliveTeams.get(0));
        }
    }
}

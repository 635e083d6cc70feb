/*
 * Moves an arena from its lobby into the cell phase and runs the per-second cell countdown that
 * hands off to GameState.start. start marks the arena as in cells, prepares each player, puts
 * every teamless player into a team, builds cells and scoreboard teams, and then loads the cell
 * countdown and the scoreboard. A repeating task lowers the arena's shared countdown once per
 * second and updates the scoreboard, chat, sounds and titles from it. When the countdown reaches
 * zero, the task starts the game and stops itself.
 */
package es.zalmetro.skywars.gameplay;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.cache.BooleanCache;
import es.zalmetro.skywars.cache.IntegerCache;
import es.zalmetro.skywars.comparators.TeamComparator;
import es.zalmetro.skywars.enums.EnumArenaStatus;
import es.zalmetro.skywars.enums.EnumUpdateScoreboard;
import es.zalmetro.skywars.managers.SoundManager;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.objects.SaveSystem;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.objects.SwTeam;
import es.zalmetro.skywars.resources.TitleAPI;
import es.zalmetro.skywars.resources.schematic.SchematicUtils;
import es.zalmetro.skywars.utils.CacheUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class StartState {

    /**
     * Players must be set up before teams, and the countdown is loaded before the timer is
     * scheduled, because the first tick decrements whatever value putCellsCountdown left in the
     * arena.
     */
    public static void start(final Arena arena) {
        arena.setStatus(EnumArenaStatus.cells);
        setupPlayers(arena);
        setupTeams(arena);

        arena.putCellsCountdown();

        Scoreboards.setScoreboard(arena);

        // The first run comes after a 20-tick delay and the task then repeats every 20 ticks. Each
        // run decrements before it checks, so a countdown of 10 is first seen here as 9.
        new BukkitRunnable() {

            @Override
            public void run() {
                arena.setCountdown(arena.getCountdown() - 1);
                // Using <= 0 also ends the phase on a countdown that starts at zero or below.
                // Cancelling right after GameState.start ensures the game is started only once.
                if (arena.getCountdown() <= 0) {
                    GameState.start(arena);
                    this.cancel();
                    return;
                }
                Scoreboards.updateArena(arena, EnumUpdateScoreboard.COUNTDOWN);
                final int countdown = arena.getCountdown();
                // Chat messages go out only at the listed values, while any other value, such as
                // 7, still updates the scoreboard and the titles. At 1 a separate key is used and
                // no number is passed.
                switch (countdown) {
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 10:
                    case 20:
                    case 30:
                    case 60:
                        arena.sendMessage("game.cells.countdown", true, countdown);
                        break;
                    case 1:
                        arena.sendMessage("game.cells.countdownS", true);
                        break;
                }

                // The countdown is at least 1 here, so the sound plays on each of the last five
                // seconds, 5 down to 1.
                if (countdown < 6) {
                    SoundManager.playSound("game.cells.countdown", arena.getBukkitPlayers());
                }

                // Each player gets the title built from their own localized message, and it is
                // sent again every second with the newly colored number.
                for (final SwPlayer player : arena.getPlayers()) {
                    TitleAPI.sendTitle(player.getBukkitPlayer(), 0, 20, 0, SendManager.getMessage("game.cells.countdownTitle", player.getBukkitPlayer(), SkyWars.getInstance(), getColoredNumber(countdown)), SendManager.getMessage("game.cells.countdownSubtitle", player.getBukkitPlayer(), SkyWars.getInstance(), getColoredNumber(countdown)));
                }

            }
        }.runTaskTimer(SkyWars.getInstance(), 20L, 20L);
    }

    /**
     * Clears each player's XP bar and level. When the save system is schematics, a light fix is
     * scheduled 20 ticks later. The team selector is closed if it is open, and in team arenas the
     * team item slot is emptied when the team item is enabled.
     */
    private static void setupPlayers(final Arena arena) {
        arena.createAllPlayers();
        for (final SwPlayer player : arena.getPlayers()) {
            player.getBukkitPlayer().setExp(0F);
            player.getBukkitPlayer().setLevel(0);
            new BukkitRunnable() {
                
                @Override
                public void run() {
                    if (SkyWars.getSaveSystem() == SaveSystem.SCHEMATICS) {
                        SchematicUtils.fixLight(player.getBukkitPlayer());
                    }
                }
            }.runTaskLater(SkyWars.getInstance(), 20L);
            if (player.getBukkitPlayer().getOpenInventory() != null) {

                // The open window is recognised only by comparing its title with the player's
                // localized team-inventory title, so any other open inventory is left alone.
                if (player.getBukkitPlayer().getOpenInventory().getTitle().equals(SendManager.getMessage("inventory.team.title", player.getBukkitPlayer(), SkyWars.getInstance()))) {
                    player.getBukkitPlayer().closeInventory();
                }
            }
            if (arena.getMaxPlayersPerTeam() > 1 && CacheUtils.getCache(BooleanCache.class).isTeamItemActive()) {
                player.getBukkitPlayer().getInventory().setItem(CacheUtils.getCache(IntegerCache.class).getTeamItemSlot(), new ItemStack(Material.AIR));
            }
        }
    }

    private static void setupTeams(final Arena arena) {
        // Loops over a copy of the player list, so team assignment cannot change the sequence
        // being iterated.
        for (final SwPlayer player : new ArrayList<SwPlayer>(arena.getPlayers())) {
            if (player.isInTeam()) {
                continue;
            }

            // The teams are sorted again for every teamless player, so each pick sees the members
            // added by earlier picks. The player joins whichever team TeamComparator ranks first,
            // which requires the arena to have at least one team.
            final List<SwTeam> list = new ArrayList<SwTeam>(arena.getTeams());
            Collections.sort(list, new TeamComparator());
            list.get(0).addPlayer(player);
        }

        for (final SwTeam team : arena.getTeams()) {
            // Cells are generated and players spawned here only when teams hold more than one
            // player. Scoreboard teams are set up for every team either way.
            if (arena.getMaxPlayersPerTeam() > 1) {
                team.getCellGenerator().generateCells();
                team.getCellGenerator().spawnPlayers();
            }
            team.setupScoreboardTeams();
        }
    }

    /**
     * Colors the countdown by urgency: below 4 is red, 4 and 5 are gold, and 6 and up are green.
     * For example, 3 gives red "3" and 5 gives gold "5".
     */
    private static String getColoredNumber(final int countdown) {
        if (countdown < 4) {
            return ChatColor.RED.toString() + countdown;
        } else if (countdown < 6) {
            return ChatColor.GOLD.toString() + countdown;
        } else {
            return ChatColor.GREEN.toString() + countdown;
        }
    }
}

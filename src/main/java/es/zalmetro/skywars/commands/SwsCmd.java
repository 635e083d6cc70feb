/*
 * Dispatches the arena setup command. After checking the setup permission, onCommand picks a
 * handler first by the number of arguments and then by the lowercased first word, passing the
 * sender and raw arguments to a setup class that does the work. A known word given with the wrong
 * number of arguments reaches sendHelp, which shows that word's own help line. onTabComplete
 * suggests subcommands and, after those in arenaCommands, arena names; sendHelp builds a sorted
 * listing that, for players, fills in the arena of the world they stand in.
 */
package es.zalmetro.skywars.commands;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.cache.StringCache;
import es.zalmetro.skywars.managers.ArenaManager;
import es.zalmetro.skywars.managers.PlayerManager;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.setup.AddTeam;
import es.zalmetro.skywars.setup.CloneArena;
import es.zalmetro.skywars.setup.CreateArena;
import es.zalmetro.skywars.setup.OpenArrowList;
import es.zalmetro.skywars.setup.OpenCellTypeList;
import es.zalmetro.skywars.setup.OpenChestList;
import es.zalmetro.skywars.setup.OpenEventList;
import es.zalmetro.skywars.setup.OpenKitList;
import es.zalmetro.skywars.setup.OpenSpecialItemList;
import es.zalmetro.skywars.setup.RemoveArena;
import es.zalmetro.skywars.setup.RemoveTeam;
import es.zalmetro.skywars.setup.SetBungeeLobby;
import es.zalmetro.skywars.setup.SetCellsCountdown;
import es.zalmetro.skywars.setup.SetCenter;
import es.zalmetro.skywars.setup.SetCountdown;
import es.zalmetro.skywars.setup.SetFinishDelay;
import es.zalmetro.skywars.setup.SetFullCountdown;
import es.zalmetro.skywars.setup.SetGameCountdown;
import es.zalmetro.skywars.setup.SetLobby;
import es.zalmetro.skywars.setup.SetMainLobby;
import es.zalmetro.skywars.setup.SetMaxPlayersPerTeam;
import es.zalmetro.skywars.setup.SetMinItemsPerLucky;
import es.zalmetro.skywars.setup.SetMinPlayers;
import es.zalmetro.skywars.setup.SetRandomProbability;
import es.zalmetro.skywars.setup.SetSpawnLobby;
import es.zalmetro.skywars.setup.SetTeamDisplayName;
import es.zalmetro.skywars.setup.SetTeamSpawn;
import es.zalmetro.skywars.setup.SetTime;
import es.zalmetro.skywars.setup.SetmaxItemsPerLucky;
import es.zalmetro.skywars.setup.SetupChests;
import es.zalmetro.skywars.setup.TeamList;
import es.zalmetro.skywars.setup.ToggleEditMode;
import es.zalmetro.skywars.setup.ToggleLuckyChests;
import es.zalmetro.skywars.setup.ToggleLuckyMode;
import es.zalmetro.skywars.setup.ToggleOldMode;
import es.zalmetro.skywars.setup.ToggleRandomEvents;
import es.zalmetro.skywars.setup.TpArena;
import es.zalmetro.skywars.utils.CacheUtils;
import es.zalmetro.skywars.utils.ManagerUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;

public class SwsCmd implements TabExecutor {

    /**
     * Every subcommand in its display spelling; help keys are built from these exact strings, for
     * example commands.setup.help.createArena, and first-argument completion offers them.
     */
    private List<String> commands = Arrays.asList("setMainLobby", "createArena", "removeArena", "toggleEditMode",
            "addTeam", "removeTeam", "setLobby", "setCenter", "tpArena", "teamList", "setTeamDisplayName",
            "setTeamSpawn", "setLobbyCountdown", "setIngameCountdown", "setCellsCountdown", "setMaxPlayersPerTeam",
            "setMinPlayers", "setTime", "setBungeeLobby", "setFullCountdown", "cloneArena", "toggleOldMode",
            "toggleLuckyMode", "kitList", "toggleLuckyChests", "setMaxItemsPerLucky", "chestList", "cellList",
            "eventList", "setFinishDelay", "arrowList", "setMinItemsPerLucky", "specialItemsList", "setSpawnLobby",
            "setupChests", "setRandomEventProbability", "toggleRandomEvents");
    /**
     * Subcommands whose second argument is an arena name; completion offers arena names after them
     * and the player help pre-fills the current arena. Only membership is tested, so order does
     * not matter.
     */
    private List<String> arenaCommands = Arrays.asList("removeArena", "toggleEditMode", "addTeam", "removeTeam",
            "setLobby", "addTeam", "setCenter", "tpArena", "teamList", "setTeamDisplayName", "setTeamSpawn",
            "setLobbyCountdown", "setIngameCountdown", "setCellsCountdown", "setMaxPlayersPerTeam", "setMinPlayers",
            "setTime", "setFullCountdown", "cloneArena", "toggleOldMode", "toggleLuckyMode", "toggleLuckyChests",
            "setMaxItemsPerLucky", "eventList", "eventList", "setFinishDelay", "setMinItemsPerLucky", "setSpawnLobby",
            "setRandomEventProbability", "toggleRandomEvents");

    @Override
    public boolean onCommand(final CommandSender commandSender, final Command command, final String label,
                             final String[] args) {
        // Every subcommand needs the permission prefix plus ".setup"; returning true keeps Bukkit
        // from printing the usage text.
        if (!commandSender
                .hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".setup")) {
            SendManager.sendMessage("commands.error.noPerm", commandSender, SkyWars.getInstance());
            return true;
        }
        switch (args.length) {
            // One-argument subcommands take no arena name; they act on the sender or open a list.
            case 1:
                switch (args[0].toLowerCase()) {
                    case "setmainlobby":
                        SetMainLobby.set(commandSender);
                        break;
                    case "kitlist":
                        OpenKitList.open(commandSender);
                        break;
                    case "arrowlist":
                        OpenArrowList.open(commandSender);
                        break;
                    case "chestlist":
                        OpenChestList.open(commandSender);
                        break;
                    case "celllist":
                        OpenCellTypeList.open(commandSender);
                        break;
                    case "specialitemslist":
                        OpenSpecialItemList.open(commandSender);
                        break;
                    // A known word with too few arguments also lands here, so "/sws createArena"
                    // alone shows the createArena help line.
                    default:
                        this.sendHelp(commandSender, args);
                        break;
                }
                break;
            // Two-argument subcommands carry one name after the word, mostly an arena; each
            // handler receives the whole array, with the subcommand word still at index 0.
            case 2:
                switch (args[0].toLowerCase()) {
                    case "eventlist":
                        OpenEventList.open(commandSender, args);
                        break;
                    case "createarena":
                        CreateArena.createArena(commandSender, args);
                        break;
                    case "removearena":
                        RemoveArena.removeArena(commandSender, args);
                        break;
                    case "toggleeditmode":
                        ToggleEditMode.toggleEditMode(commandSender, args);
                        break;
                    case "setbungeelobby":
                        SetBungeeLobby.setBungeeLobby(commandSender, args);
                        break;
                    case "removeteam":
                        RemoveTeam.removeTeam(commandSender, args);
                        break;
                    case "setlobby":
                        SetLobby.setLobby(commandSender, args);
                        break;
                    case "setcenter":
                        SetCenter.setCenter(commandSender, args);
                        break;
                    case "tparena":
                        TpArena.tp(commandSender, args);
                        break;
                    case "teamlist":
                        TeamList.sendList(commandSender, args);
                        break;
                    case "toggleoldmode":
                        ToggleOldMode.toggle(commandSender, args);
                        break;
                    case "toggleluckymode":
                        ToggleLuckyMode.toggle(commandSender, args);
                        break;
                    case "toggleluckychests":
                        ToggleLuckyChests.toggle(commandSender, args);
                        break;
                    case "setspawnlobby":
                        SetSpawnLobby.setLobby(commandSender, args);
                        break;
                    case "setupchests":
                        SetupChests.setup(commandSender, args);
                        break;
                    case "togglerandomevents":
                        ToggleRandomEvents.toggle(commandSender, args);
                        break;
                    default:
                        this.sendHelp(commandSender, args);
                        break;
                }
                break;
            // Three-argument forms carry a name plus one more value, passed on as raw strings in
            // args without any parsing here.
            case 3:
                switch (args[0].toLowerCase()) {
                    case "addteam":
                        AddTeam.addTeam(commandSender, args);
                        break;
                    case "clonearena":
                        CloneArena.clone(args, commandSender);
                        break;
                    case "setteamspawn":
                        SetTeamSpawn.setSpawn(commandSender, args);
                        break;
                    case "setlobbycountdown":
                        SetCountdown.setCountdown(commandSender, args);
                        break;
                    case "setingamecountdown":
                        SetGameCountdown.setGameCountdown(commandSender, args);
                        break;
                    case "setcellscountdown":
                        SetCellsCountdown.setCellsCountdown(commandSender, args);
                        break;
                    case "setfullcountdown":
                        SetFullCountdown.setFullCountdown(commandSender, args);
                        break;
                    case "setmaxplayersperteam":
                        SetMaxPlayersPerTeam.setMaxPlayersPerTeam(commandSender, args);
                        break;
                    case "settime":
                        SetTime.setTime(commandSender, args);
                        break;
                    case "setmaxitemsperlucky":
                        SetmaxItemsPerLucky.setItems(commandSender, args);
                        break;
                    case "setminitemsperlucky":
                        SetMinItemsPerLucky.setItems(commandSender, args);
                        break;
                    case "setminplayers":
                        SetMinPlayers.setMinPlayers(commandSender, args);
                        break;
                    case "setfinishdelay":
                        SetFinishDelay.setFinishDelay(commandSender, args);
                        break;
                    case "setrandomeventprobability":
                        SetRandomProbability.setRandomProbability(commandSender, args);
                        break;
                    default:
                        this.sendHelp(commandSender, args);
                        break;
                }
                break;
            // Zero or four-plus arguments land here. Only setTeamDisplayName takes a variable
            // count, so a display name can contain spaces: "/sws setTeamDisplayName a t Red Team"
            // has five arguments and reaches the handler. With one to three arguments, the inner
            // switches above do not list it and send its help instead.
            default:
                if (args.length != 0 && args[0].equalsIgnoreCase("setteamdisplayname")) {
                    SetTeamDisplayName.setName(commandSender, args);
                    return true;
                }
                // With no arguments this prints the full listing; otherwise it prints help for the
                // first word or, if unknown, the full listing.
                this.sendHelp(commandSender, args);
                break;
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(final CommandSender commandSender, final Command command,
                                      final String label, final String[] args) {
        // Without the setup node no suggestions are returned; an empty list rather than null keeps
        // Bukkit from falling back to player names.
        final List<String> list = new ArrayList<>();
        if (!commandSender
                .hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".setup")) {
            return list;
        }
        switch (args.length) {
            // First position: case-insensitive prefix match over all subcommands, returned in
            // their display spelling.
            case 1:
                for (final String s : this.commands) {
                    if (s.toLowerCase().startsWith(args[0].toLowerCase())) {
                        list.add(s);
                    }
                }
                break;
            case 2:
                // Second position: arena names are offered only after an arena subcommand; the
                // break ends the scan at the first match, so each arena name is added once.
                for (final String s : this.arenaCommands) {
                    if (s.equalsIgnoreCase(args[0])) {
                        for (final Arena arena : ManagerUtils.getManager(ArenaManager.class).getArenas()) {
                            if (arena.getName().toLowerCase().startsWith(args[1].toLowerCase())) {
                                list.add(arena.getName());
                            }
                        }
                        break;
                    }
                }
                break;
            // The third position and beyond get no suggestions.
            case 3:
                break;
        }
        return list;
    }

    /**
     * A known first word gets its one help line, while an unknown one falls back, through a
     * recursive call with no arguments, to the full listing.
     */
    public void sendHelp(final CommandSender sender, final String[] args) {
        if (args.length > 0) {
            String cmdFound = null;
            for (final String cmd : this.commands) {
                if (cmd.equalsIgnoreCase(args[0])) {
                    cmdFound = cmd;
                }
            }
            if (cmdFound != null) {
                SendManager.sendMessage("commands.setup.help." + cmdFound, sender, SkyWars.getInstance());
                return;
            }
            this.sendHelp(sender, new String[0]);
            return;
        }
        // In-place sort of the shared list, so later tab completions follow this order;
        // case-sensitive String order is plain alphabetical here because every name starts
        // lowercase.
        Collections.sort(this.commands);
        if (!(sender instanceof Player)) {
            SendManager.sendMessage("commands.setup.help.top", sender, false, SkyWars.getInstance());
            for (final String cmd : this.commands) {
                final String description = SendManager.getMessage("commands.setup.help." + cmd,
                        SkyWars.getInstance());
                sender.sendMessage(ChatColor.GREEN + cmd + ChatColor.DARK_GREEN + " - " + description);
            }
            SendManager.sendMessage("commands.setup.help.bottom", sender, SkyWars.getInstance());
            return;
        }
        final Player player = (Player) sender;
        final SwPlayer swPlayer = ManagerUtils.getManager(PlayerManager.class).getPlayer(player);
        // The arena is looked up by the name of the world the player is standing in; outside any
        // arena world this is null, and no arena gets pre-filled.
        final Arena arena = ManagerUtils.getManager(ArenaManager.class)
                .getArenaByName(swPlayer.getBukkitPlayer().getWorld().getName());
        SendManager.sendMessage("commands.setup.help.top", player, false, SkyWars.getInstance());
        // Unlike the economy help, every subcommand is listed whatever per-command permissions the
        // player holds.
        for (final String cmd : this.commands) {
            final String description = SendManager.getMessage("commands.setup.help." + cmd, player,
                    SkyWars.getInstance());
            final TextComponent textComponent = new TextComponent("    " + ChatColor.DARK_GREEN + cmd);
            textComponent.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                    new ComponentBuilder(description).create()));
            // Arena subcommands get the current arena filled in, as "/sws setLobby <arena> ", so
            // the player only adds any remaining value before sending.
            if (this.arenaCommands.contains(cmd) && arena != null) {
                textComponent.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND,
                        "/sws " + cmd + " " + arena.getName() + " "));
            } else {
                textComponent.setClickEvent(
                        new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/sws " + cmd + " "));
            }
            player.spigot().sendMessage(textComponent);
        }
        // Helper-node holders get one extra line naming the setup node after the listing, not one
        // per command as in the economy help.
        if (swPlayer.getBukkitPlayer()
                .hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".helper")) {
            SendManager.sendMessage("helper.permissions.commandSetup", player, false, SkyWars.getInstance(),
                    CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".setup");
        }
        SendManager.sendMessage("commands.setup.help.bottom", player, false, SkyWars.getInstance());
    }

}

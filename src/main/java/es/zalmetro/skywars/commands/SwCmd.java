/*
 * Handles the player-facing SkyWars command and its tab completion. onCommand dispatches on the
 * argument count and the lowercased first argument, and checkGame/checkLobby first confirm that
 * the server has the right role. Each handler then checks a permission node built from the cached
 * permission prefix and replies through SendManager message keys. Help and tab completion both
 * draw on getCommands, which builds the subcommand list from the server's lobby and game flags.
 * Arena actions go through ArenaManager and player state through PlayerManager, with arena status
 * checked before Arena.join or StartState.start is called.
 */
package es.zalmetro.skywars.commands;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.api.SwAPI;
import es.zalmetro.skywars.cache.LocationCache;
import es.zalmetro.skywars.cache.StringCache;
import es.zalmetro.skywars.enums.EnumArenaStatus;
import es.zalmetro.skywars.gameplay.StartState;
import es.zalmetro.skywars.listeners.PlayerExtrasListener;
import es.zalmetro.skywars.managers.ArenaManager;
import es.zalmetro.skywars.managers.KitManager;
import es.zalmetro.skywars.managers.PlayerManager;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.objects.ArenaMultiInventory;
import es.zalmetro.skywars.objects.SwLocation;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.resources.ItemBuilder;
import es.zalmetro.skywars.resources.multiinventory.InventoryRows;
import es.zalmetro.skywars.resources.multiinventory.PlayerMultiInventory;
import es.zalmetro.skywars.resources.oldtonew.MultiSound;
import es.zalmetro.skywars.utils.CacheUtils;
import es.zalmetro.skywars.utils.ManagerUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;

public class SwCmd implements TabExecutor {


    /**
     * Subcommands offered on a game server. The mixed-case spelling matters: permission nodes and
     * help keys are built from these names as written, while onCommand matches the lowercased
     * input.
     */
    List<String> game = Arrays.asList("leave", "join", "forceStart", "findMatch", "toggleGlobalChat");
    /**
     * Subcommands whose second argument is an arena name; only tab completion reads this list.
     */
    List<String> arenaCommands = Arrays.asList("join", "forceStart");
    List<String> lobby = Arrays.asList("kits", "extras", "findMatch", "stats", "toggleGlobalChat");

    /**
     * Added by getCommands only when the server is both a lobby and a game server.
     */
    List<String> both = Arrays.asList("lobby", "randomJoin");

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // No arguments shows the full help, one or two arguments go to a subcommand switch, and
        // three or more fall back to help. findmatch is handled only in the two-argument switch,
        // so a bare "findMatch" reaches the default branch and shows help.
        switch (args.length) {
            case 0:
                sendHelp(sender, args);
                break;
            case 1:
                switch (args[0].toLowerCase()) {
                    case "leave":
                        if (checkGame(sender)) break;
                        leaveArena(sender);
                        break;
                    case "join":
                        if (checkGame(sender)) break;
                        joinArena(sender, null);
                        break;
                    case "lobby":
                        // lobby needs both roles. If the server is not a game server, checkGame
                        // sends help and short-circuits, so the help is sent only once.
                        if (checkGame(sender) || checkLobby(sender)) break;
                        lobby(sender);
                        break;
                    case "randomjoin":
                        if (checkGame(sender)) break;
                        randomJoin(sender);
                        break;
                    case "forcestart":
                        if (checkGame(sender)) break;
                        forceStart(sender, args);
                        break;
                    case "kits":
                        if (checkLobby(sender)) break;
                        openKits(sender, args);
                        break;
                    case "extras":
                        if (checkLobby(sender)) break;
                        openExtras(sender);
                        break;
                    case "stats":
                        if (checkLobby(sender)) break;
                        openStats(sender);
                        break;
                    case "toggleglobalchat":
                        // This case has no role check; the command appears in both the game and
                        // lobby lists.
                        toggleGlobalChat(sender);
                        break;
                    default:
                        sendHelp(sender, args);
                        break;
                }
                break;
            case 2:
                switch (args[0].toLowerCase()) {
                    case "join":
                        if (checkGame(sender)) break;
                        joinArena(sender, args[1]);
                        break;
                    case "forcestart":
                        if (checkGame(sender)) break;
                        forceStart(sender, args);
                        break;
                    case "kits":
                        if (checkLobby(sender)) break;
                        openKits(sender, args);
                        break;
                    case "findmatch":
                        MatchFinder.findMatch(sender, args);
                        break;
                    default:
                        sendHelp(sender, args);
                        break;
                }
                break;
            default:
                sendHelp(sender, args);
                break;
        }
        // Always returns true, so Bukkit never prints the command's configured usage text, even
        // for unknown input.
        return true;
    }

    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        List<String> completer = new ArrayList<>();
        switch (args.length) {
            case 1:
                // First argument: offers each available name whose lowercase form starts with the
                // typed prefix and whose node prefix.command.<name> the sender holds. For example,
                // typing "fo" on a game server gives "forceStart". getCommands returns a HashSet,
                // so the suggestions come in no fixed order.
                for (String cmd : getCommands()) {
                    if (cmd.toLowerCase().startsWith(args[0].toLowerCase())) {
                        if (sender.hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".command." + cmd)) {
                            completer.add(cmd);
                        }
                    }
                }
                break;
            case 2:
                // Second argument: arena names are suggested only after join or forceStart,
                // matched ignoring case and gated by that command's permission. An empty second
                // argument matches every arena, since any string starts with "".
                for (String cmd : arenaCommands) {
                    if (cmd.equalsIgnoreCase(args[0])) {
                        if (!sender.hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".command." + cmd)) {
                            continue;
                        }
                        for (Arena arena : ManagerUtils.getManager(ArenaManager.class).getArenas()) {
                            if (arena.getName().toLowerCase().startsWith(args[1].toLowerCase())) {
                                completer.add(arena.getName());
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
        return completer;
    }


    /**
     * Checks the permission before the player check, so a console without the node gets noPerm
     * rather than playerCommand.
     */
    public void leaveArena(CommandSender sender) {
        if (!sender.hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".command.leave")) {
            SendManager.sendMessage("commands.error.noPerm", sender, SkyWars.getInstance());
            return;
        }

        if (!(sender instanceof Player)) {
            SendManager.sendMessage("commands.error.playerCommand", sender, SkyWars.getInstance());
            return;
        }

        SwPlayer player = ManagerUtils.getManager(PlayerManager.class).getPlayer((Player) sender);
        if (player.isInArena()) {
            player.getArena().leave(player, false);
        } else {
            SendManager.sendMessage("commands.error.notInArena", sender, SkyWars.getInstance());
        }
    }

    /**
     * Called with null for a bare join, and by randomJoin with a chosen arena name, so random
     * joins pass through the same permission, setup and status checks.
     */
    public void joinArena(CommandSender sender, String arena) {
        if (!(sender instanceof Player)) {
            SendManager.sendMessage("commands.error.playerCommand", sender, SkyWars.getInstance());
            return;
        }

        if (!sender.hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".command.join")) {
            SendManager.sendMessage("commands.error.noPerm", sender, SkyWars.getInstance());
            return;
        }

        SwPlayer player = ManagerUtils.getManager(PlayerManager.class).getPlayer((Player) sender);

        if (player.isInArena()) {
            SendManager.sendMessage("commands.error.inArena", sender, SkyWars.getInstance());
            return;
        }

        // With no name, opens the arena selection inventory if ArenaManager has one; if it has
        // none, nothing is sent to the player.
        if (arena == null) {
            ArenaMultiInventory arenaInventory = ManagerUtils.getManager(ArenaManager.class).getArenaInventory();
            if (arenaInventory != null)
                arenaInventory.openFirst(player.getBukkitPlayer());
            return;
        }


        Arena arenaObject = ManagerUtils.getManager(ArenaManager.class).getArenaByName(arena);
        if (arenaObject == null) {
            SendManager.sendMessage("commands.error.arenaNoExist", sender, SkyWars.getInstance());
            return;
        }

        if (!arenaObject.isSetup()) {
            SendManager.sendMessage("commands.error.noSetup", sender, SkyWars.getInstance());
            return;
        }

        // An arena can pass isSetup and still be refused while its status is setting.
        if (arenaObject.getStatus().equals(EnumArenaStatus.setting)) {
            SendManager.sendMessage("commands.error.setupMode", sender, SkyWars.getInstance());
            return;
        }


        arenaObject.join(player);
    }

    /**
     * Inside an arena this behaves exactly like leave. Otherwise it teleports the player to the
     * cached lobby, or to 0, 100, 0 in the first loaded world when no lobby is set.
     */
    public void lobby(CommandSender sender) {

        if (!(sender instanceof Player)) {
            SendManager.sendMessage("commands.error.playerCommand", sender, SkyWars.getInstance());
            return;
        }

        if (!sender.hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".command.lobby")) {
            SendManager.sendMessage("commands.error.noPerm", sender, SkyWars.getInstance());
            return;
        }

        SwPlayer player = ManagerUtils.getManager(PlayerManager.class).getPlayer((Player) sender);
        if (player.isInArena()) {
            player.getArena().leave(player, false);
        } else {
            LocationCache cache = CacheUtils.getCache(LocationCache.class);
            player.teleport(cache.isLobbySet() ? cache.getLobby() : new SwLocation(Bukkit.getWorlds().get(0), 0D, 100D, 0D, 0f, 0f));
            // Fires a PlayerMoveEvent whose from and to are both the post-teleport location, so
            // move listeners run even though the player has not walked.
            Bukkit.getPluginManager().callEvent(new PlayerMoveEvent
                    (player.getBukkitPlayer(), player.getBukkitPlayer().getLocation(), player.getBukkitPlayer().getLocation()));
        }
    }

    /**
     * There is no player check here; joinArena performs it, after this method has already checked
     * the randomjoin node.
     */
    public void randomJoin(CommandSender sender) {

        if (!sender.hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".command.randomjoin")) {
            SendManager.sendMessage("commands.error.noPerm", sender, SkyWars.getInstance());
            return;
        }
        // Keeps the arenas that pass canJoin(false) and sorts them by player count in descending
        // order (b minus a), so the fullest arena comes first.
        List<Arena> arenas = ManagerUtils.getManager(ArenaManager.class).
                getArenas().stream().filter(a -> a.canJoin(false)).
                sorted((a, b) -> b.getPlayers().size() - a.getPlayers().size()).collect(Collectors.toList());

        if (arenas.isEmpty()) {
            SendManager.sendMessage("commands.error.noArenas", sender, SkyWars.getInstance());
            return;
        }
        // Pick randomly among the joinable arenas with the most players
        int cap = arenas.get(0).getPlayers().size();
        List<Arena> capList = arenas.stream().filter(a -> a.getPlayers().size() >= cap).collect(Collectors.toList());

        Collections.shuffle(capList);
        joinArena(sender, capList.get(0).getName());
    }

    /**
     * There are three paths. The console must name an arena. A player without a name starts their
     * own arena. A player who names an arena also needs the forcestartother node. onCommand passes
     * only one or two arguments here.
     */
    public void forceStart(CommandSender sender, String[] args) {

        if (!sender.hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".command.forcestart")) {
            SendManager.sendMessage("commands.error.noPerm", sender, SkyWars.getInstance());
            return;
        }

        if (!(sender instanceof Player)) {
            if (args.length != 2) {
                SendManager.sendMessage("commands.forceStart.use", sender, SkyWars.getInstance());
                return;
            }

            Arena arena = ManagerUtils.getManager(ArenaManager.class).getArenaByName(args[1]);

            if (checkArena(arena, sender)) return;

            // At least two players are required: an arena with 2 starts, while one with 1 gets
            // notEnoughPlayers.
            if (arena.getPlayers().size() > 1) {
                StartState.start(arena);
                SendManager.sendMessage("commands.forceStart.started", sender, SkyWars.getInstance(), arena.getName());
            } else {
                SendManager.sendMessage("commands.forceStart.notEnoughPlayers", sender, SkyWars.getInstance());
            }

            return;
        }

        SwPlayer player = ManagerUtils.getManager(PlayerManager.class).getPlayer((Player) sender);
        // A bare "forceStart" from a player applies only when the player is inside an arena;
        // otherwise the usage message is sent.
        if (args.length != 2) {
            if (player.isInArena()) {
                if (checkArena(player.getArena(), sender)) return;
                if (player.getArena().getPlayers().size() > 1) {
                    StartState.start(player.getArena());
                    SendManager.sendMessage("commands.forceStart.started", sender, SkyWars.getInstance(), player.getArena().getName());
                } else {
                    SendManager.sendMessage("commands.forceStart.notEnoughPlayers", sender, SkyWars.getInstance());
                }
            } else {
                SendManager.sendMessage("commands.forceStart.use", sender, SkyWars.getInstance());
            }
        } else {
            // Starting an arena by name is a separate node on top of forcestart, which was already
            // checked at the top of the method.
            if (!sender.hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".command.forcestartother")) {
                SendManager.sendMessage("commands.error.noPerm", sender, SkyWars.getInstance());
                return;
            }

            Arena arena = ManagerUtils.getManager(ArenaManager.class).getArenaByName(args[1]);

            if (checkArena(arena, sender)) return;


            if (arena.getPlayers().size() > 1) {
                StartState.start(arena);
                SendManager.sendMessage("commands.forceStart.started", sender, SkyWars.getInstance(), arena.getName());
            } else {
                SendManager.sendMessage("commands.forceStart.notEnoughPlayers", sender, SkyWars.getInstance());
            }
        }
    }

    /**
     * Returns true when the caller must stop, after telling the sender why. The null check comes
     * first so that the later getStatus calls never run on a missing arena.
     */
    private boolean checkArena(Arena arena, CommandSender sender) {
        if (arena == null) {
            SendManager.sendMessage("commands.error.arenaNoExist", sender, SkyWars.getInstance());
            return true;

        }
        if (arena.getStatus().equals(EnumArenaStatus.setting)) {
            SendManager.sendMessage("commands.error.setupMode", sender, SkyWars.getInstance());
            return true;

        }

        // Only arenas that are neither being set up, in the cells, ingame nor finishing pass, so a
        // start cannot be forced twice.
        if (arena.getStatus().equals(EnumArenaStatus.finishing) || arena.getStatus().equals(EnumArenaStatus.ingame)
                || arena.getStatus().equals(EnumArenaStatus.cells)) {
            SendManager.sendMessage("commands.error.arenaInGame", sender, SkyWars.getInstance());
            return true;
        }

        return false;
    }


    /**
     * Shows nothing at all unless the sender holds the prefix.command.setup node.
     */
    public void sendHelp(CommandSender sender, String[] args) {

        if (!sender.hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".command.setup"))
            return;

        // With an argument, a name matching args[0] ignoring case gets its single help line. The
        // permission node uses args[0] as typed, while the message key uses the listed spelling.
        // An unrecognised argument recurses with an empty array to show the full list.
        if (args.length > 0) {
            String command = null;
            for (String available : getCommands()) {
                if (available.equalsIgnoreCase(args[0])) {
                    command = available;
                }
            }

            if (command != null) {
                if (sender.hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".command." + args[0]))
                    SendManager.sendMessage("commands.help." + command, sender, SkyWars.getInstance());
                return;
            }

            sendHelp(sender, new String[0]);
            return;
        }

        // The console gets plain text lines read from commands.setup.help.<cmd> instead of
        // clickable components.
        if (!(sender instanceof Player)) {
            SendManager.sendMessage("commands.help.top", sender, false, SkyWars.getInstance());
            for (String cmd : getCommands()) {
                String message = SendManager.getMessage("commands.setup.help." + cmd, SkyWars.getInstance());
                sender.sendMessage(ChatColor.GREEN + cmd + ChatColor.DARK_GREEN + " - " + message);
            }
            SendManager.sendMessage("commands.help.bottom", sender, SkyWars.getInstance());
            return;
        }


        Player player = (Player) sender;
        SwPlayer swPlayer = ManagerUtils.getManager(PlayerManager.class).getPlayer(player);
        Arena arena = null;
        // On a game server, the player's arena is found by looking up an arena named after the
        // player's current world. If none matches, arena stays null.
        if (SkyWars.isGame()) {
            arena = ManagerUtils.getManager(ArenaManager.class).getArenaByName(swPlayer.getBukkitPlayer().getWorld().getName());
        }

        SendManager.sendMessage("commands.help.top", player, false, SkyWars.getInstance());


        // Each permitted command is sent as its own chat component with a hover description, and
        // clicking it suggests "/sw <command> " in the chat box.
        for (String command : getCommands()) {
            if (!swPlayer.getBukkitPlayer().hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".command." + command)) {
                continue;
            }
            String description = SendManager.getMessage("commands.help." + command, player, SkyWars.getInstance());
            TextComponent text = new TextComponent("    " + ChatColor.DARK_GREEN + command);
            // Holders of the helper node also see the permission node for each command, filled
            // into the helper.permissions.command message; others get just a trailing space.
            text.addExtra(" " + (swPlayer.getBukkitPlayer().hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".helper")
                    ? SendManager.getMessage("helper.permissions.command", swPlayer.getBukkitPlayer(), SkyWars.getInstance(),
                    (CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".command." + command)) : ""));
            text.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                    new ComponentBuilder(description).create()));

            // When an arena was found, the forceStart suggestion already includes that arena's
            // name.
            if (command.equalsIgnoreCase("forceStart") && arena != null) {
                text.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/sw " + command + " " + arena.getName() + " "));
            } else {
                text.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/sw " + command + " "));
            }

            player.spigot().sendMessage(text);
        }
        SendManager.sendMessage("commands.help.bottom", player, false, SkyWars.getInstance());
    }


    /**
     * Refused while the player is inside an arena; otherwise it plays the chest sound and then
     * opens the extras menu.
     */
    public void openExtras(CommandSender sender) {
        if (!sender.hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".command.extras")) {
            SendManager.sendMessage("commands.error.noPerm", sender, SkyWars.getInstance());
            return;
        }

        if (!(sender instanceof Player)) {
            SendManager.sendMessage("commands.error.playerCommand", sender, SkyWars.getInstance());
            return;
        }

        SwPlayer player = ManagerUtils.getManager(PlayerManager.class).getPlayer((Player) sender);
        if (player.isInArena()) {
            SendManager.sendMessage("commands.error.inArena", sender, SkyWars.getInstance());
            return;
        }

        MultiSound.BLOCK_CHEST_OPEN.playSound(player.getBukkitPlayer());
        PlayerExtrasListener.openMenu(player.getBukkitPlayer());
    }

    /**
     * Refused inside an arena, like extras. Which kit list opens depends on which lists are
     * non-empty and on an optional second argument of "l" or "n".
     */
    public void openKits(CommandSender sender, String[] args) {
        if (!sender.hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".command.kits")) {
            SendManager.sendMessage("commands.error.noPerm", sender, SkyWars.getInstance());
            return;
        }

        if (!(sender instanceof Player)) {
            SendManager.sendMessage("commands.error.playerCommand", sender, SkyWars.getInstance());
            return;
        }

        SwPlayer player = ManagerUtils.getManager(PlayerManager.class).getPlayer((Player) sender);
        if (player.isInArena()) {
            SendManager.sendMessage("commands.error.inArena", sender, SkyWars.getInstance());
            return;
        }

        KitManager kitManager = ManagerUtils.getManager(KitManager.class);

        // The lucky list opens when there are no normal kits or "l" was given. For example, with
        // both lists empty this branch runs, finds no lucky kits, and sends noKits.
        if (kitManager.getNormalKits().isEmpty() || (args.length > 1 && args[1].equalsIgnoreCase("l"))) {
            if (kitManager.getLuckyKits().isEmpty()) {
                SendManager.sendMessage("inventory.kitGameList.noKits", sender, SkyWars.getInstance());
                return;
            }
            kitManager.openGameListInv(player, true, 0);
            return;
        } else if (kitManager.getLuckyKits().isEmpty() || (args.length > 1 && args[1].equalsIgnoreCase("n"))) {
            if (kitManager.getNormalKits().isEmpty()) {
                SendManager.sendMessage("inventory.kitGameList.noKits", sender, SkyWars.getInstance());
                return;
            }
            kitManager.openGameListInv(player, false, 0);
            return;
        }


        // With both lists non-empty and no choice given, a one-row chooser opens. It holds two
        // clay items at slots 2 and 6, titled for normal and lucky kits.
        PlayerMultiInventory kitSelection = new PlayerMultiInventory(SendManager.getMessage("inventory.kitList.mainTitle",
                player.getBukkitPlayer(), SkyWars.getInstance()), InventoryRows.ONE, 1,
                player.getBukkitPlayer(), "commandKitSelection");

        kitSelection.setItem(2, ItemBuilder.name(Material.STAINED_CLAY, (short) 4, 1, SendManager.getMessage("inventory.kitList.normalTitle",
                player.getBukkitPlayer(), SkyWars.getInstance())));

        kitSelection.setItem(6, ItemBuilder.name(Material.STAINED_CLAY, (short) 5, 1, SendManager.getMessage("inventory.kitList.luckyTitle",
                player.getBukkitPlayer(), SkyWars.getInstance())));
        kitSelection.openFirst();

        MultiSound.BLOCK_CHEST_OPEN.playSound(player.getBukkitPlayer());

    }


    /**
     * Permission and player checks only; unlike kits and extras, it does not check whether the
     * player is in an arena.
     */
    public void openStats(CommandSender sender) {
        if (!sender.hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".command.stats")) {
            SendManager.sendMessage("commands.error.noPerm", sender, SkyWars.getInstance());
            return;
        }

        if (!(sender instanceof Player)) {
            SendManager.sendMessage("commands.error.playerCommand", sender, SkyWars.getInstance());
            return;
        }

        PlayerManager manager = ManagerUtils.getManager(PlayerManager.class);
        manager.openStatInv((Player) sender);
    }


    /**
     * The permission node uses the camel-case name, matching the spelling that getCommands and the
     * help use for this command.
     */
    public void toggleGlobalChat(CommandSender sender) {

        if (!sender.hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".command.toggleGlobalChat")) {
            SendManager.sendMessage("commands.error.noPerm", sender, SkyWars.getInstance());
            return;
        }

        if (!(sender instanceof Player)) {
            SendManager.sendMessage("commands.error.playerCommand", sender, SkyWars.getInstance());
            return;
        }

        // Flips the player's global chat flag and reports the new state.
        SwPlayer player = SwAPI.parsePlayer((Player) sender);

        if (player.isGlobalChat()) {
            player.setGlobalChat(false);
            SendManager.sendMessage("commands.globalChat.disabled", sender, SkyWars.getInstance());
        } else {
            player.setGlobalChat(true);
            SendManager.sendMessage("commands.globalChat.enabled", sender, SkyWars.getInstance());
        }
    }

    /**
     * Builds a new set on every call. A pure game server gets leave, join, forceStart, findMatch
     * and toggleGlobalChat. A server with both roles also gets the lobby names, plus lobby and
     * randomJoin. The set removes the duplicate findMatch and toggleGlobalChat entries.
     */
    public Set<String> getCommands() {
        Set<String> cmds = new HashSet<>();
        if (SkyWars.isLobby()) {
            cmds.addAll(lobby);
        }
        if (SkyWars.isGame()) {
            cmds.addAll(game);
        }
        if (SkyWars.isGame() && SkyWars.isLobby()) {
            cmds.addAll(both);
        }
        return cmds;
    }

    /**
     * Returns true, meaning the caller must stop, when the server is not a game server, after
     * sending the full help.
     */
    public boolean checkGame(CommandSender sender) {
        if (!SkyWars.isGame()) {
            sendHelp(sender, new String[0]);
        }
        return !SkyWars.isGame();
    }

    /**
     * Same contract as checkGame, but for the lobby role.
     */
    public boolean checkLobby(CommandSender sender) {
        if (!SkyWars.isLobby()) {
            sendHelp(sender, new String[0]);
        }
        return !SkyWars.isLobby();
    }


}

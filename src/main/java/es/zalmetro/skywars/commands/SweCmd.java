/*
 * Handles an admin command that adds to, subtracts from, sets or clears one numeric stat field of
 * a stored player, who is found by name. onCommand checks the economy permission and picks the
 * action from the argument count and the first word. It reads the field from the third argument
 * through getField, then hands the work to set, which loads, changes, saves and reports the record
 * on a new thread. sendHelp and onTabComplete share the commands list, and sendHelp sorts that
 * list in place, so completion order follows the sorted order after the first full help listing.
 */
package es.zalmetro.skywars.commands;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.cache.StringCache;
import es.zalmetro.skywars.enums.EnumDataPlayerField;
import es.zalmetro.skywars.managers.PlayerManager;
import es.zalmetro.skywars.objects.DataPlayer;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.utils.CacheUtils;
import es.zalmetro.skywars.utils.ManagerUtils;
import es.zalmetro.skywars.utils.NumericUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;

public class SweCmd implements TabExecutor {

    /**
     * Subcommand names, matched case-insensitively by sendHelp and offered for the first argument;
     * their exact spelling forms help message keys such as commands.economy.help.add.
     */
    private List<String> commands = Arrays.asList("add", "remove", "clear", "set");


    @Override
    public boolean onCommand(final CommandSender commandSender, final Command command, final String label,
                             final String[] args) {
        // Every path below needs the permission prefix plus ".economy"; returning true keeps
        // Bukkit from also printing the command's usage text.
        if (!commandSender
                .hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".economy")) {
            SendManager.sendMessage("commands.error.noPerm", commandSender, SkyWars.getInstance());
            return true;
        }
        switch (args.length) {
            // Three arguments are action, player and field; only clear is valid without an amount,
            // and it replaces the field with 0 instead of adding.
            case 3:
                final EnumDataPlayerField field3 = this.getField(args);
                // An unknown field name falls back to help for the typed action, so "clear
                // somePlayer foo" shows the clear help line.
                if (field3 == null) {
                    this.sendHelp(commandSender, args);
                    return true;
                }
                switch (args[0].toLowerCase()) {
                    case "clear":
                        this.set(commandSender, 0, false, args[1], field3);
                        break;
                    default:
                        this.sendHelp(commandSender, args);
                        break;
                }
                break;
            case 4:
                // The amount is checked before the field, so a bad number reports invalidNumber
                // even when the field name is also wrong.
                if (!NumericUtils.isInteger(args[3])){
                    SendManager.sendMessage("commands.error.invalidNumber", commandSender, SkyWars.getInstance());
                    return true;
                }
                final EnumDataPlayerField field4 = this.getField(args);
                if (field4 == null) {
                    this.sendHelp(commandSender, args);
                    return true;
                }
                // remove passes the negated amount in add mode, so remove 5 adds -5; a negative
                // amount flips direction, as remove -5 adds 5.
                final int value = Integer.parseInt(args[3]);
                switch (args[0].toLowerCase()) {
                    case "add":
                        this.set(commandSender, value, true, args[1], field4);
                        break;
                    case "remove":
                        this.set(commandSender, -value, true, args[1], field4);
                        break;
                    // add=false ignores the current value, so the amount replaces it, still
                    // subject to the clamp at zero inside set.
                    case "set":
                        this.set(commandSender, value, false, args[1], field4);
                        break;
                    default:
                        this.sendHelp(commandSender, args);
                        break;
                }
                break;
            // Any other count, including none, goes to help; with at least one argument that help
            // targets the first word if it is a known action.
            default:
                this.sendHelp(commandSender, args);
                break;
        }
        return true;
    }

    /**
     * Gives the field named by the third argument, or null with fewer than three arguments; both
     * callers treat null as an unknown field and show help.
     */
    public EnumDataPlayerField getField(final String[] args) {
        if (args.length < 3) {
            return null;
        }
        return EnumDataPlayerField.getByName(args[2]);
    }


    @Override
    public List<String> onTabComplete(final CommandSender commandSender, final Command command,
                                      final String label, final String[] args) {
        // Without the economy node nothing is suggested; an empty list, unlike null, also stops
        // Bukkit from offering player names.
        if (!commandSender
                .hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".economy")) {
            return new ArrayList<>();
        }
        if (args.length == 1) {
            return this.commands.stream().filter(s -> s.toLowerCase().startsWith(args[0].toLowerCase()))
                    .collect(Collectors.toList());
        }
        // Only the third position gets suggestions, a case-insensitive prefix match over the field
        // constant names; the player and amount positions get none.
        final List<String> list = new ArrayList<>();
        if (args.length == 3) {
            Arrays.asList(EnumDataPlayerField.values()).stream()
                    .filter(t -> t.name().toLowerCase().startsWith(args[2].toLowerCase()))
                    .forEach(c -> list.add(c.name()));
        }
        return list;
    }

    /**
     * A known first word gets its single help line; anything else recurses with no arguments to
     * print the full list, as plain text for the console and as clickable components for players.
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
                SendManager.sendMessage("commands.economy.help." + cmdFound, sender, SkyWars.getInstance());
                return;
            }
            this.sendHelp(sender, new String[0]);
            return;
        }
        // Sorts the shared field in place, so later tab completions also use this order.
        Collections.sort(this.commands);
        if (!(sender instanceof Player)) {
            SendManager.sendMessage("commands.economy.help.top", sender, false, SkyWars.getInstance());
            for (final String cmd : this.commands) {
                final String description = SendManager.getMessage("commands.economy.help." + cmd,
                        SkyWars.getInstance());
                sender.sendMessage(ChatColor.GREEN + cmd + ChatColor.DARK_GREEN + " - " + description);
            }
            SendManager.sendMessage("commands.economy.help.bottom", sender, SkyWars.getInstance());
            return;
        }
        final Player player = (Player) sender;
        SendManager.sendMessage("commands.economy.help.top", player, false, SkyWars.getInstance());
        for (final String cmd : this.commands) {
            // Players see only actions whose per-action node they hold, such as
            // prefix.economy.add; the console listing above shows all of them.
            if (!player.hasPermission(
                    CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".economy." + cmd)) continue;
            final String description = SendManager.getMessage("commands.economy.help." + cmd, player,
                    SkyWars.getInstance());
            final TextComponent textComponent = new TextComponent("    " + ChatColor.DARK_GREEN + cmd);
            // Holders of the helper node also see the permission node for this action appended
            // after its name.
            textComponent.addExtra(" " + (player
                    .hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".helper")
                    ? SendManager.getMessage("helper.permissions.command", player, SkyWars.getInstance(),
                    CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".economy." + cmd)
                    : ""));
            textComponent.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                    new ComponentBuilder(description).create()));
            // Clicking puts "/swe <action> " in the chat box without running it, leaving the
            // player to type the rest.
            textComponent.setClickEvent(
                    new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/swe " + cmd + " "));
            player.spigot().sendMessage(textComponent);
        }
        SendManager.sendMessage("commands.economy.help.bottom", player, false, SkyWars.getInstance());
    }

    /**
     * Runs on a new thread, not the server thread. add chooses between adding value to the current
     * field value and replacing it, and the result is clamped at zero: current 30 with remove 50
     * gives 30 + (-50) = -20, stored as 0; set 40 with current 30 gives 0 + 40 = 40.
     */
    public void set(final CommandSender commandSender, final int value, final boolean add,
                    final String playerName, final EnumDataPlayerField field) {
        Thread t = new Thread(() -> {
            final PlayerManager pm = ManagerUtils.getManager(PlayerManager.class);
            // When no record matches the name, only the not-found message is sent and nothing is
            // saved.
            final DataPlayer d = pm.getDataPlayer(playerName);
            if (d == null) {
                SendManager.sendMessage("command.error.playerNotFound", commandSender, SkyWars.getInstance());
                return;
            }
            try {
                final int currentValue = add ? field.getValue(d) : 0;
                int finalValue = value + currentValue;
                if (finalValue < 0) {
                    finalValue = 0;
                }
                field.setValue(d, finalValue);
            } catch (final Exception ex) {
            }
            pm.saveDataPlayer(d, false);
            // The record's UUID string finds the online player; an offline player gets no
            // in-memory update, only the saved record.
            final Player player = Bukkit.getPlayer(java.util.UUID.fromString(d.getPlayerUUID()));
            if (player != null) {
                final SwPlayer sw = ManagerUtils.getManager(PlayerManager.class).getPlayer(player);
                // Players inside an arena keep their in-game state; those outside reload the
                // record so their live stats show the new value at once.
                if (!sw.isInArena()) {
                    sw.loadDataPlayer(d);
                }
            }
            // The confirmation reads the field again, so it reports the stored value after
            // clamping, plus the field's localized name from stats.stats.<FIELD>.
            SendManager.sendMessage("commands.economy.done", commandSender, SkyWars.getInstance(),
                    d.getPlayerName(), field.getValue(d),
                    SendManager.getMessage("stats.stats." + field.name(), commandSender, SkyWars.getInstance()));
        });
        t.start();
    }

}

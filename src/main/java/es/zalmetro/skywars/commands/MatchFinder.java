/*
 * Handles the match-lookup command: it loads one stored match by numeric id and prints its summary
 * and per-player details to the sender. Each per-player column of the match record is a packed
 * string, parsed into maps keyed by player index; the loop over the players map then looks up the
 * other maps by the same index. Player senders get centred lines and each name as a hover
 * component whose tooltip holds the details. Console senders get plain lines with the details
 * printed under each name. The header and footer templates share one placeholder filler.
 */
package es.zalmetro.skywars.commands;

import com.avaje.ebean.EbeanServer;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.cache.StringCache;
import es.zalmetro.skywars.managers.EbeanManager;
import es.zalmetro.skywars.objects.GameData;
import es.zalmetro.skywars.resources.centeredmessages.CenteredMessageSender;
import es.zalmetro.skywars.utils.CacheUtils;
import es.zalmetro.skywars.utils.ManagerUtils;
import es.zalmetro.skywars.utils.NumericUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MatchFinder {

    /**
     * Takes the match id from args[1].
     */
    public static void findMatch(CommandSender sender, String[] args) {
        // The node is built from the configured prefix; with prefix "sw" the check is
        // "sw.command.findmatch".
        if (!sender.hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".command.findmatch")) {
            SendManager.sendMessage("commands.error.noPerm", sender, SkyWars.getInstance());
            return;
        }

        // Rejects non-numeric ids before Long.valueOf runs, so a bad argument gives a message
        // instead of a NumberFormatException.
        if (!NumericUtils.isLong(args[1])) {
            SendManager.sendMessage("commands.error.invalidNumber", sender, SkyWars.getInstance());
            return;
        }

        boolean player = sender instanceof Player;
        Player p = null;

        if (player) {
            p = (Player) sender;
        }

        EbeanServer database = ManagerUtils.getManager(EbeanManager.class).getDatabase();

        // findUnique gives null when no row has this id, which the next check turns into a "not
        // found" message.
        GameData data = database.find(GameData.class).where().idEq(Long.valueOf(args[1])).findUnique();

        if (data == null) {
            SendManager.sendMessage("commands.error.matchNotFound", sender, SkyWars.getInstance());
            return;
        }

        database.endTransaction();

        // All maps share the player-index key, so one index joins a player's UUID, name, kit,
        // kills, shots and death data.
        Map<Integer, UUID> uuids = new HashMap<>();
        Map<Integer, String> killedBy = new HashMap<>(), kits = new HashMap<>(), shots = new HashMap<>(),
                sfShots = new HashMap<>();
        Map<Integer, String> kills = new HashMap<>();
        Map<Integer, String> names = new HashMap<>();

        // Each stored field is a ";"-separated list of "playerIndex:value" entries
        String[] entries = data.getPlayers().split(";");

        for (String entry : entries) {
            String[] parts = entry.split(":");
            // The second part must be a valid UUID string or UUID.fromString throws.
            uuids.put(Integer.valueOf(parts[0]), UUID.fromString(parts[1]));
        }

        entries = data.getKit().split(";");

        for (String entry : entries) {
            String[] parts = entry.split(":");
            kits.put(Integer.parseInt(parts[0]), parts[1]);
        }

        // Value is "killer:secondsAlive"
        entries = data.getKilledBy().split(";");

        for (String entry : entries) {
            String[] parts = entry.split(":");
            // Re-joins the last two parts, so the entry "2:Steve:45" stores "Steve:45" under index
            // 2.
            killedBy.put(Integer.parseInt(parts[0]), parts[1] + ":" + parts[2]);
        }

        entries = data.getName().split(";");

        for (String entry : entries) {
            String[] parts = entry.split(":");
            names.put(Integer.parseInt(parts[0]), parts[1]);
        }

        entries = data.getKills().split(";");

        for (String entry : entries) {
            String[] parts = entry.split(":");
            kills.put(Integer.parseInt(parts[0]), parts[1]);
        }

        entries = data.getShots().split(";");

        for (String entry : entries) {
            String[] parts = entry.split(":");
            shots.put(Integer.parseInt(parts[0]), parts[1]);
        }

        entries = data.getSfShots().split(";");

        for (String entry : entries) {
            String[] parts = entry.split(":");
            sfShots.put(Integer.parseInt(parts[0]), parts[1]);
        }

        // Players can see hover text, so they get the interactive layout; any other sender takes
        // the plain-text branch below.
        if (player) {
            // The header template can span several lines; each line is sent through the centring
            // helper separately.
            String[] lines = replaceTop(data, SendManager.getMessage("commands.matchFinder.top", p,
                    SkyWars.getInstance())).split("\\n");

            for (String line : lines) {
                CenteredMessageSender.sendCenteredMessage(p, line);
            }

            // Only indices present in the players field are shown; the other maps are read by
            // these keys.
            for (Integer id : uuids.keySet()) {
                // The second half of the killedBy value is the seconds alive, for example 45 from
                // "Steve:45".
                int seconds = Integer.valueOf(killedBy.get(id).split(":")[1]);
                // A zero seconds value shows "-" for both fields; otherwise the death time is the
                // match start plus seconds times 1000, so 90 seconds alive adds 90000 ms to the
                // start time before formatting.
                String tooltip = SendManager.getMessage("commands.matchFinder.player", p, SkyWars.getInstance())
                        .replace("{NAME}", names.get(id))
                        .replace("{UUID}", uuids.get(id).toString())
                        .replace("{KILLS}", kills.get(id))
                        .replace("{KILLED}", killedBy.get(id).split(":")[0])
                        .replace("{SALIVE}", seconds == 0 ? "-"
                                : String.valueOf(seconds))
                        .replace("{SALIVET}",
                                seconds == 0 ? "-"
                                        : new SimpleDateFormat("dd MMM yyyy HH:mm:ss").format(
                                        new Date(data.getStartTime() + seconds * 1000)))
                        .replace("{SHOTS}", shots.get(id))
                        .replace("{SFSHOTS}", sfShots.get(id))
                        .replace("{KIT}", kits.get(id));

                // Only the coloured name shows in chat; the full details sit in its hover tooltip.
                TextComponent message = new TextComponent(CenteredMessageSender.getCenteredMessage(p,
                        ChatColor.DARK_GREEN + names.get(id)));

                // Any literal text "null" left in the rendered tooltip is shown as "-".
                message.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                        new ComponentBuilder(tooltip.replace("null", "-")).create()));

                p.spigot().sendMessage(message);
            }

            lines = replaceTop(data, SendManager.getMessage("commands.matchFinder.bottom", p,
                    SkyWars.getInstance())).split("\\n");

            for (String line : lines) {
                CenteredMessageSender.sendCenteredMessage(p, line);
            }
        } else {
            // Console output cannot hover, so every line is sent as it stands without centring.
            String[] lines = replaceTop(data, SendManager.getMessage("commands.matchFinder.top", sender,
                    SkyWars.getInstance())).split("\\n");

            for (String line : lines) {
                sender.sendMessage(line);
            }

            for (Integer id : uuids.keySet()) {
                int seconds = Integer.valueOf(killedBy.get(id).split(":")[1]);
                // The same placeholders as the player branch, with "null" swapped for "-" before
                // the text is split into lines.
                String tooltip = SendManager.getMessage("commands.matchFinder.player", sender, SkyWars.getInstance())
                        .replace("{NAME}", names.get(id))
                        .replace("{UUID}", uuids.get(id).toString())
                        .replace("{KILLS}", kills.get(id))
                        .replace("{KILLED}", killedBy.get(id).split(":")[0])
                        .replace("{SALIVE}", seconds == 0 ? "-"
                                : String.valueOf(seconds))
                        .replace("{SALIVET}",
                                seconds == 0 ? "-"
                                        : new SimpleDateFormat("dd MMM yyyy HH:mm:ss").format(
                                        new Date(data.getStartTime() + seconds * 1000)))
                        .replace("{SHOTS}", shots.get(id))
                        .replace("{SFSHOTS}", sfShots.get(id))
                        .replace("{KIT}", kits.get(id))
                        .replace("null", "-");

                // Prints the name, then each tooltip line indented by one space beneath it.
                sender.sendMessage(ChatColor.DARK_GREEN + names.get(id));
                for (String line : tooltip.split("\\n")) {
                    sender.sendMessage(" " + line);
                }
            }

            lines = replaceTop(data, SendManager.getMessage("commands.matchFinder.bottom", sender,
                    SkyWars.getInstance())).split("\\n");

            for (String line : lines) {
                sender.sendMessage(line);
            }
        }
    }

    /**
     * Fills the match-wide placeholders. The duration is whole minutes, then the leftover seconds
     * padded to two digits: a match of 125000 ms gives 2 minutes and 125 - 120 = 5 seconds, so
     * "2:05".
     */
    private static String replaceTop(GameData data, String msg) {
        return msg.replace("{ID}", String.valueOf(data.getId()))
                .replace("{ARENA}", data.getArena())
                .replace("{WINNER}", ChatColor.translateAlternateColorCodes('&', data.getWinner()))
                .replace("{SDATE}", new SimpleDateFormat("dd MMM yyyy HH:mm:ss")
                        .format(new Date(data.getStartTime())))
                .replace("{FDATE}", new SimpleDateFormat("dd MMM yyyy HH:mm:ss")
                        .format(new Date(data.getFinishTime())))
                .replace("{DURATION}",
                        String.valueOf(TimeUnit.MILLISECONDS
                                .toMinutes(data.getFinishTime() - data.getStartTime()))
                                + ":"
                                + String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(data.getFinishTime()
                                - data.getStartTime())
                                - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
                                .toMinutes(data.getFinishTime() - data.getStartTime()))));
    }
}

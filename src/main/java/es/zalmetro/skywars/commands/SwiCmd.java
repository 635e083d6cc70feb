/*
 * Runs a data import from another plugin chosen by name. The constructor registers each supported
 * importer under a name. onCommand checks the importer permission, matches the typed name
 * case-insensitively against those names, runs the importer on the calling thread and reports
 * success or error from its boolean result. onTabComplete and sendHelp list the same names.
 */
package es.zalmetro.skywars.commands;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.cache.StringCache;
import es.zalmetro.skywars.datatransfer.Importer;
import es.zalmetro.skywars.datatransfer.SkyWarsReloadedImporter;
import es.zalmetro.skywars.utils.CacheUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;

public class SwiCmd implements TabExecutor {

    /**
     * Maps an importer name to its importer; the key is the permission prefix with "Reloaded"
     * appended, and that exact key is what help and completion display.
     */
    private Map<String, Importer> plugins;

    public SwiCmd() {
        this.plugins = new HashMap<>();
        this.plugins.put(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + "Reloaded",
                new SkyWarsReloadedImporter());
    }

    @Override
    public boolean onCommand(final CommandSender commandSender, final Command command, final String label,
                             final String[] args) {
        if (!commandSender
                .hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".importer")) {
            SendManager.sendMessage("commands.error.noPerm", commandSender, SkyWars.getInstance());
            return true;
        }
        if (args.length == 0) {
            this.sendHelp(commandSender);
            return true;
        }
        // Matching ignores case, and the canonical key found is then used for the case-sensitive
        // map lookup.
        final Optional<String> pluginoptional = this.plugins.keySet().stream()
                .filter(s -> s.equalsIgnoreCase(args[0])).findAny();
        if (!pluginoptional.isPresent()) {
            this.sendHelp(commandSender);
            return true;
        }
        final String pluginName = pluginoptional.get();
        SendManager.sendMessage("commands.importer.importing", commandSender, SkyWars.getInstance());
        final Importer importer = this.plugins.get(pluginName);
        // A false result from run sends the error message instead of imported.
        if (!importer.run()) {
            SendManager.sendMessage("commands.importer.error", commandSender, SkyWars.getInstance());
        } else {
            SendManager.sendMessage("commands.importer.imported", commandSender, SkyWars.getInstance());
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(final CommandSender commandSender, final Command command,
                                      final String label, final String[] args) {
        // No permission check here; the first argument alone is the prefix filter, and with no
        // arguments every name is returned.
        return this.plugins.keySet().stream()
                .filter(s -> args.length == 0 || s.toLowerCase().startsWith(args[0].toLowerCase()))
                .collect(Collectors.toList());
    }

    private void sendHelp(final CommandSender commandSender) {
        SendManager.sendMessage("commands.importer.help", commandSender, false, SkyWars.getInstance());
        // All names go out as one bracketed, comma-separated string built by Arrays.toString.
        SendManager.sendMessage("commands.importer.supported", commandSender, false, SkyWars.getInstance(),
                Arrays.toString(this.plugins.keySet().toArray()));
    }

}

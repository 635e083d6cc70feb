/*
 * Binds each plugin command to its executor through the plugin instance. The setup command is
 * bound only when the plugin runs in game mode.
 */
package es.zalmetro.skywars.utils;

import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.commands.SerializeCmd;
import es.zalmetro.skywars.commands.SwCmd;
import es.zalmetro.skywars.commands.SwaCmd;
import es.zalmetro.skywars.commands.SweCmd;
import es.zalmetro.skywars.commands.SwiCmd;
import es.zalmetro.skywars.commands.SwsCmd;

public class CommandUtils {

    public static void load() {
        SkyWars.getInstance().getCommand("skywars").setExecutor(new SwCmd());
        SkyWars.getInstance().getCommand("serializeitem").setExecutor(new SerializeCmd());
        SkyWars.getInstance().getCommand("skywarsimporter").setExecutor(new SwiCmd());
        SkyWars.getInstance().getCommand("skywarseconomy").setExecutor(new SweCmd());
        SkyWars.getInstance().getCommand("skywarsadmin").setExecutor(new SwaCmd());
        // When not in game mode, "skywarssetup" gets no executor from here.
        if (!SkyWars.isGame()) return;
        SkyWars.getInstance().getCommand("skywarssetup").setExecutor(new SwsCmd());
    }

}

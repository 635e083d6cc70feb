/*
 * Copies player statistics from another plugin's data folder into this plugin's player records. It
 * finds that folder under plugins by taking the cached permission prefix and adding "Reloaded",
 * then reads the folder's config.yml. If sqldatabase.enabled is set, it loads every SWRDataPlayer
 * row through a CDatabase on MySQL; otherwise it reads each .yml file in player_data. Each source
 * entry is matched by player name to an existing DataPlayer or a new one, given wins, kills,
 * deaths, played and coins, saved, and loaded into the live player object if that player is
 * online.
 */
package es.zalmetro.skywars.datatransfer;

import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.cache.StringCache;
import es.zalmetro.skywars.managers.PlayerManager;
import es.zalmetro.skywars.objects.DataPlayer;
import es.zalmetro.skywars.resources.CDatabase;
import es.zalmetro.skywars.resources.ConfigAccessor;
import es.zalmetro.skywars.utils.CacheUtils;
import es.zalmetro.skywars.utils.ManagerUtils;
import es.zalmetro.skywars.votes.sections.ChestTypeSection;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.bukkit.Bukkit;

public class SkyWarsReloadedImporter implements Importer {
    @Override
    public boolean run() {
        PlayerManager manager = ManagerUtils.getManager(PlayerManager.class);
        // Example: a prefix of "SkyWars" gives plugins/SkyWarsReloaded, resolved against the
        // server's working directory.
        File swrFolder = new File("plugins", CacheUtils.getCache(StringCache.class).getPermissionPrefix() + "Reloaded");
        // A missing folder, or a plain file with that name, skips both import paths and reaches
        // the final return false.
        if(swrFolder.exists() && !swrFolder.isFile()){
            File data = new File(swrFolder, "player_data");
            ConfigAccessor configaccessor = new ConfigAccessor(SkyWars.getInstance(), new File(swrFolder, "config.yml"));
            if(configaccessor.getConfig().getBoolean("sqldatabase.enabled")){
                //SQL
                CDatabase cdatabase = new CDatabase(SkyWars.getInstance()) {
                    @Override
                    protected List<Class<?>> getDatabaseClasses() {
                        List<Class<?>> classes = new ArrayList<>();
                        classes.add(SWRDataPlayer.class);
                        return classes;
                    }
                };
                cdatabase.initializeDatabase("com.mysql.jdbc.Driver", "jdbc:mysql://" + configaccessor.getConfig().getString("sqldatabase.hostname") + ":" +
                                configaccessor.getConfig().getString("sqldatabase.port") + "/" + configaccessor.getConfig().getString("sqldatabase.database"),
                        configaccessor.getConfig().getString("sqldatabase.username"), configaccessor.getConfig().getString("sqldatabase.password"), "SERIALIZABLE", false, 20, false);
                // Each row is matched to a local record by player name, not by UUID.
                for(SWRDataPlayer player : cdatabase.getDatabase().find(SWRDataPlayer.class).findList()){
                    DataPlayer datap = manager.getDataPlayer(player.getPlayername());
                    // An unknown name gets a fresh record keyed by the source UUID; a known record
                    // is kept, but its UUID is overwritten a few lines below.
                    if(datap == null) datap = manager.newDataPlayerInstance(player.getPlayername(), player.getUuid());
                    datap.setNormalWins(player.getGames_won());
                    datap.setNormalKills(player.getKills());
                    datap.setNormalDeaths(player.getDeaths());
                    datap.setNormalPlayed(player.getGames_played());
                    datap.setCoins(player.getBalance());
                    datap.setPlayerUUID(player.getUuid());
                    // The record is saved before the online check, so offline players are stored
                    // too.
                    manager.saveDataPlayer(datap, true);
                    // Offline players stop here; an online player also gets the imported values
                    // loaded into their live object.
                    if(Bukkit.getPlayer(player.getPlayername()) == null){
                        continue;
                    }
                    manager.getPlayer(Bukkit.getPlayer(player.getPlayername())).loadDataPlayer(datap);
                }
                // Runs once after every row is handled; the SQL path returns true even when the
                // table is empty.
                cdatabase.getDatabase().endTransaction();
                return true;
            }else{
                // Without a player_data directory the flat-file path does nothing and the method
                // returns false.
                if(data.exists() && !data.isFile()){
                    if(ChestTypeSection.currentSection == null) Bukkit.shutdown();
                    // Only names ending in .yml are read; each file's base name is used as the
                    // player's UUID, so abc.yml gives abc.
                    for(File file : data.listFiles((dir, name) -> name.endsWith(".yml"))){
                        ConfigAccessor conf = new ConfigAccessor(SkyWars.getInstance(), file);
                        String playername = conf.getConfig().getString("name");
                        // Files with no name entry are skipped, since records are looked up by
                        // name.
                        if(playername == null || playername.isEmpty()){
                            continue;
                        }
                        DataPlayer datap = manager.getDataPlayer(playername);
                        if(datap == null) datap = manager.newDataPlayerInstance(playername, FilenameUtils.getBaseName(file.getName()));
                        datap.setNormalWins(conf.getConfig().getInt("wins"));
                        datap.setNormalKills(conf.getConfig().getInt("kills"));
                        datap.setNormalDeaths(conf.getConfig().getInt("deaths"));
                        datap.setNormalPlayed(conf.getConfig().getInt("played"));
                        datap.setCoins(conf.getConfig().getInt("balance"));
                        datap.setPlayerUUID(FilenameUtils.getBaseName(file.getName()));
                        manager.saveDataPlayer(datap, true);
                        if(Bukkit.getPlayer(playername) == null){
                            continue;
                        }
                        manager.getPlayer(Bukkit.getPlayer(playername)).loadDataPlayer(datap);
                    }
                    return true;
                }
            }
        }
        // Reached when the plugin folder or player_data is missing and SQL is not enabled.
        return false;
    }
}

/*
 * Loads named sounds from the sounds config and plays them to players. load reads every key,
 * merges the keys with the bundled sounds.yml through checkDefaults, then splits each value into a
 * MultiSound plus an optional volume and pitch, kept in two static maps. The static getSound and
 * playSound methods read those maps. load must therefore run before any of them, because until
 * then both maps are null.
 */
package es.zalmetro.skywars.managers;

import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.objects.FloatEntry;
import es.zalmetro.skywars.resources.ConfigAccessor;
import es.zalmetro.skywars.resources.oldtonew.MultiSound;
import es.zalmetro.skywars.utils.ManagerUtils;
import es.zalmetro.skywars.utils.NumericUtils;

import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class SoundManager implements Manager{
    /**
     * Keyed by the lowercased config key, so lookups through getSound ignore case.
     */
    private static Map<String, MultiSound> sounds;
    /**
     * Volume (key) and pitch (value) per config key, kept in the key's original case. Only values
     * written as name;volume;pitch with two float parts get an entry here.
     */
    private static Map<String, FloatEntry> extras;
    
    @Override
    public void load() {
        sounds = new HashMap<>();
        extras = new HashMap<>();
        ConfigAccessor soundsConfig = ManagerUtils.getManager(FileManager.class).getSounds();
        Map<String,String> cfgSounds = new HashMap<>();
        // getKeys(true) walks nested sections too, so a nested key is stored under its full dotted
        // path.
        soundsConfig.getConfig().getKeys(true).forEach((key) -> {
            cfgSounds.put(key,soundsConfig.getConfig().getString(key));
        });
        this.checkDefaults(soundsConfig,cfgSounds);
        cfgSounds.entrySet().forEach((entry) -> {
            String[] sound = entry.getValue().split(";");
            sounds.put(entry.getKey().toLowerCase(), MultiSound.getByName(sound[0])); // 0 -> Sound
            // Example: "NAME;0.5;2" gives volume 0.5 and pitch 2. "NAME" or "NAME;0.5" leaves no
            // extras entry, so playback falls back to 1 and 1.
            if(sound.length == 3 && NumericUtils.isFloat(sound[1]) && NumericUtils.isFloat(sound[2])){
                extras.put(entry.getKey(), new FloatEntry(Float.valueOf(sound[1]), Float.valueOf(sound[2]))); // 1->volume; 2->pitch
            }
        });
    }
    
    /**
     * Makes the user file match the bundled sounds.yml. Keys missing from the file are copied in
     * from the resource, keys the resource lacks are deleted, and the file is saved. cfgSounds is
     * updated the same way, so load parses the merged set.
     */
    private void checkDefaults(ConfigAccessor soundsConfig, Map<String,String> cfgSounds){
        try{
            FileConfiguration config = YamlConfiguration.loadConfiguration(new InputStreamReader(SkyWars.getInstance().getResource("sounds.yml"),"UTF-8"));
            config.getKeys(true).stream().filter((key) -> !(cfgSounds.containsKey(key))).forEach((key) -> {
                cfgSounds.put(key, config.getString(key));
                soundsConfig.getConfig().set(key, config.getString(key));
            });
            // Iterates a copy of the key set because entries are removed from cfgSounds inside the
            // loop.
            new HashSet<>(cfgSounds.keySet()).stream().filter((key) -> !(config.contains(key))).forEach((key) -> {
                soundsConfig.getConfig().set(key,null);
                cfgSounds.remove(key);
            });
            soundsConfig.saveConfig();
        }catch(Exception ex){}
    }
    
    /**
     * Returns MultiSound.NULL rather than null for unknown paths; both playSound variants treat it
     * as a signal to do nothing.
     */
    public static MultiSound getSound(String path){
        MultiSound sound = sounds.get(path.toLowerCase());
        return sound == null ? MultiSound.NULL : sound;
    }
    
    public static void playSound(String path, Location location, Player... players){
        playSound(path, location, Arrays.asList(players));
    }
    
    public static void playSound(String path, Location location, Collection<Player> players){
        MultiSound sound = getSound(path);
        if(sound == MultiSound.NULL)
            return;
        // extras is looked up with path exactly as passed, not lowercased as in getSound.
        FloatEntry entry = (extras.containsKey(path)) ? extras.get(path) : new FloatEntry(1F,1F);
        // An empty player list means broadcast: every online player in the location's world who is
        // more than one block away hears it.
        if(players.isEmpty()){
            players = Bukkit.getOnlinePlayers().stream().filter((player) -> player.getLocation().getWorld().equals(location.getWorld())).filter((player) -> player.getLocation().distance(location) > 1).collect(Collectors.toList());
        }
        players.stream().forEach((player) -> {
            sound.playSound(player, entry.getKey(), entry.getValue(), location);
        });
    }
    
    public static void playSound(String path, Player... players){
        playSound(path, Arrays.asList(players));
    }
    
    public static void playSound(String path, Collection<Player> players){
        MultiSound sound = getSound(path);
        if(sound == MultiSound.NULL)
            return;
        FloatEntry entry = (extras.containsKey(path)) ? extras.get(path) : new FloatEntry(1F,1F);
        players.stream().forEach((player) -> {
            sound.playSound(player, entry.getKey(), entry.getValue());
        });
    }
}

/*
 * Plays a sound for a named event: generateSoundList fills a static name-to-sound map, playSound
 * looks the name up, and InventoryClickSound passes clicks made by a Player into it when
 * BooleanCache reports a new version. generateSoundList must run first, since the map is null
 * until then.
 */
package es.zalmetro.skywars.resources;

import es.zalmetro.skywars.cache.BooleanCache;
import es.zalmetro.skywars.resources.oldtonew.MultiSound;
import es.zalmetro.skywars.utils.CacheUtils;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;

public class EventSounds{

    static Map<String, MultiSound> soundList;

    public static void generateSoundList(){
        soundList = new HashMap<>();
        soundList.put("InventoryClickEvent",MultiSound.BLOCK_ANVIL_BREAK);

    }

    public static void playSound(String event, Player player){
        MultiSound sound = soundList.get(event);
        if(sound == null){
            // Names without an entry play AMBIENT_CAVE with argument 0f instead.
            MultiSound.AMBIENT_CAVE.playSound(player, 0f);
        }else{
            sound.playSound(player);
        }
    }

    public void InventoryClickSound(InventoryClickEvent e){
        if(CacheUtils.getCache(BooleanCache.class).isNewVersion()){
            if(e.getWhoClicked() instanceof Player){
                playSound("InventoryClickEvent",(Player) e.getWhoClicked());
            }
        }
    }

}

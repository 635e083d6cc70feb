/*
 * Drives a lobby sign for one arena: updateSign rewrites its four text lines from localized
 * messages with arena values filled in, and updateBlock recolours the block the sign stands on or
 * hangs from to match the arena status. Both read the arena afresh on each call, so a refresh is
 * just another call. Sign identity is its location alone.
 */
package es.zalmetro.skywars.objects;

import es.zalmetro.languages.Languages;
import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.cache.MaterialCache;
import es.zalmetro.skywars.enums.EnumArenaStatus;
import es.zalmetro.skywars.utils.CacheUtils;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.material.Attachable;
import org.bukkit.material.MaterialData;

public class SwSign {
    private SwLocation location;
    private Arena arena;
    /**
     * Status seen by the most recent updateBlock call; null until the first one.
     */
    private EnumArenaStatus lastStatus;

    public SwSign(SwLocation location, Arena arena) {
        this.arena = arena;
        this.location = location;
        this.lastStatus = null;
    }

    public SwLocation getLocation() {
        return location;
    }

    public Arena getArena() {
        return arena;
    }

    public void setArena(Arena arena) {
        this.arena = arena;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        SwSign swSign = (SwSign) o;
        // Equality ignores the arena, so two signs at one location are equal even if bound to
        // different arenas; hashCode matches this.
        return location.equals(swSign.location);
    }

    @Override
    public int hashCode() {
        return location.hashCode();
    }

    public void updateSign(){
        Location loc = this.location.getLocation();
        // Returns without changes when the block at the location is not a sign.
        if(!(loc.getBlock().getState() instanceof Sign)) return;
        Sign sign = ((Sign) loc.getBlock().getState());
        for(int i = 0; i < 4; i++){
            sign.setLine(i,replace(SendManager.getMessage("signs.lobby."+(i+1), Languages.getDefaultLanguage(),SkyWars.getInstance())));
        }
        // Forced update writes the new lines back even if the world block type no longer matches
        // the state.
        sign.update(true);
    }

    public void updateBlock(){
        this.lastStatus = this.arena.getStatus();

        DataMaterial material = getDataMaterialByStatus(this.arena.getStatus());

        Block block = this.location.getBlock();
        // A standing sign recolours the block offset by -1 on y; a wall sign recolours the block
        // on its attached face. Other block types change nothing but lastStatus.
        if(block.getType().equals(Material.SIGN_POST)){
            Block modify = this.location.clone().add(0,-1,0).getBlock();
            modify.setType(material.getMaterial());
            modify.setData(material.getData());
        }
        if(block.getType().equals(Material.WALL_SIGN)){
            MaterialData data = block.getState().getData();
            if(data instanceof Attachable){
                Block modify = block.getRelative(((Attachable)data).getAttachedFace());
                modify.setType(material.getMaterial());
                modify.setData(material.getData());
            }
        }
    }



    private String replace(String text){
        return text
                .replace("{STATUS}",this.arena.getStatus().getDisplayName(Languages.getDefaultLanguage()))
                .replace("{ARENA}",this.arena.getName())
                .replace("{PLAYERS}",String.valueOf(this.arena.getAlivePlayers().size()))
                .replace("{MAX}",String.valueOf(this.arena.getMaxPlayers()));
    }

    private DataMaterial getDataMaterialByStatus(EnumArenaStatus status){
        MaterialCache cache = CacheUtils.getCache(MaterialCache.class);
        switch (status){
            case lobby: return cache.getSignLobby();
            case starting: return cache.getSignStarting();
            case ingame:
            // ingame and cells share one material; any status without its own case falls back to
            // the setting material.
            case cells: return cache.getSignIngame();
            case finishing: return cache.getSignFinishing();
            default: return cache.getSignSetting();
        }
    }

}

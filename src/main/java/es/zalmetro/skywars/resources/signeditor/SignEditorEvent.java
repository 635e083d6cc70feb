/*
 * Bukkit event fired by SignEditorListener when a player submits text on their SignEditor sign,
 * carrying the lines, player and editor id. The static handler list, returned by both accessors,
 * is what lets callEvent reach listeners.
 */
package es.zalmetro.skywars.resources.signeditor;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class SignEditorEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    /**
     * Returned by getStrings without copying.
     */
    private String[] strings;
    private Player player;
    private String id;

    public SignEditorEvent(String[] strings, Player player, String id){
        this.strings=strings;
        this.player=player;
        this.id=id;
    }

    public String[] getStrings() {
        return strings;
    }

    public Player getPlayer() {
        return player;
    }

    public String getId() {
        return id;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }
}

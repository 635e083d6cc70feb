/*
 * Tracks active SignEditor prompts per player and ends them. When a tracked player submits any
 * sign, the entry is dropped and the temporary blocks restored first; only if the sign is the
 * editor's own is a SignEditorEvent fired with the lines and id. Breaking either temporary block
 * is cancelled, and quitting cleans up without firing the event.
 */
package es.zalmetro.skywars.resources.signeditor;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class SignEditorListener implements Listener{
    /**
     * Filled by the SignEditor constructor; creating this listener replaces it with an empty map,
     * so it must exist before any SignEditor is made.
     */
    public static Map<Player,SignEditor> players;
    public SignEditorListener(){
        players=new HashMap<>();
    }

    @EventHandler
    public void change(SignChangeEvent event){
        if(!players.containsKey(event.getPlayer()))return;
        SignEditor editor = players.get(event.getPlayer());
        players.remove(event.getPlayer());
        editor.remove();
        // Text from another sign is ignored, though the prompt is already closed.
        if(!editor.checkSign(event.getBlock().getLocation()))return;
        Bukkit.getPluginManager().callEvent(new SignEditorEvent(event.getLines(), event.getPlayer(), editor.getId()));
    }

    @EventHandler
    public void blockBreak(BlockBreakEvent event){
        // Every editor is checked, since the breaker need not be the prompted player.
        for(SignEditor editor: players.values()){
            if(editor.checkSign(event.getBlock().getLocation())||editor.checkBlock(event.getBlock().getLocation())){
                event.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void quit(PlayerQuitEvent event){
        if(!players.containsKey(event.getPlayer()))return;
        SignEditor editor = players.get(event.getPlayer());
        players.remove(event.getPlayer());
        editor.remove();

    }

}

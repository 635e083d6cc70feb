/*
 * Puts a temporary sign high above a player so they can be prompted to type text into it. The
 * constructor records the block types at the player's column at Y 254 and 255, puts a barrier at
 * 254 and a sign post on top, fills the sign's four lines, asks PlayerPackets to open the editor
 * and registers itself in SignEditorListener.players. remove() puts both recorded types back.
 */
package es.zalmetro.skywars.resources.signeditor;

import es.zalmetro.skywars.utils.packets.PlayerPackets;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;

public class SignEditor {
    private Player player;
    /**
     * blockLocation is the support at Y 254 and signLocation the block above it; both keep the
     * player's world, X and Z.
     */
    private Location blockLocation, signLocation;
    /**
     * Types found at those two positions before the constructor replaced them, read back by
     * remove().
     */
    private Material beforeBlock, beforeSign;
    /**
     * Caller-chosen tag handed on to SignEditorEvent so handlers can tell which prompt the text
     * answers.
     */
    private String id;
    public SignEditor(Player player, String[] alreadyText, String id){
        // A shorter array is swapped for a fresh four-entry one so the loop below can index 0 to
        // 3.
        if(alreadyText.length<4){
            alreadyText = new String[4];
        }
        this.player = player;
        this.id=id;
        this.blockLocation = player.getLocation().clone();
        blockLocation.setY(254);
        // Read before setType so the original type survives for remove().
        this.beforeBlock = blockLocation.getBlock().getType();
        // The barrier gives the sign post a block to stand on.
        blockLocation.getBlock().setType(Material.BARRIER);
        this.signLocation= blockLocation.clone().add(0,1,0);
        this.beforeSign = signLocation.getBlock().getType();
        signLocation.getBlock().setType(Material.SIGN_POST);
        // The state is a snapshot; lines set on it reach the world only on update().
        Sign sign = (Sign) signLocation.getBlock().getState();
        for(int i = 0;i<4;i++){
            sign.setLine(i, alreadyText[i]);
        }
        sign.update();
        // A fresh state is read after update so the packet describes the sign as placed.
        PlayerPackets.editSign(player, (Sign) signLocation.getBlock().getState());
        SignEditorListener.players.put(player,this);
    }
    public Player getPlayer() {
        return player;
    }

    public boolean checkBlock(Location location){
        return blockLocation.getBlock().getLocation().equals(location.getBlock().getLocation());
    }
    public boolean checkSign(Location location){
        return signLocation.getBlock().getLocation().equals(location.getBlock().getLocation());
    }

    public String getId() {
        return id;
    }

    /**
     * Restores the sign position first, then its support.
     */
    public void remove(){
        signLocation.getBlock().setType(beforeSign);
        blockLocation.getBlock().setType(beforeBlock);
    }



}

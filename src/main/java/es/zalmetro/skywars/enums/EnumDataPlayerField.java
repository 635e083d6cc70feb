/*
 * Maps stat names to DataPlayer accessors so stats can be read and written by name through
 * reflection. Each constant stores a getter name and derives the setter name from it; getValue and
 * setValue call those methods on the player object. The coins field is handled separately so that
 * it follows the Vault economy balance when that hook is loaded.
 */
package es.zalmetro.skywars.enums;

import es.zalmetro.skywars.hooks.VaultHook;
import es.zalmetro.skywars.managers.PlayerManager;
import es.zalmetro.skywars.objects.DataPlayer;
import es.zalmetro.skywars.utils.HookUtils;
import es.zalmetro.skywars.utils.ManagerUtils;

import java.util.UUID;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

public enum EnumDataPlayerField {
    normalWins("getNormalWins")
    ,normalPlayed("getNormalPlayed")
    ,normalKills("getNormalKills")
    ,normalDeaths("getNormalDeaths")
    ,normalAssists("getNormalAssists")
    
    ,normalTeamWins("getNormalTeamWins")
    ,normalTeamPlayed("getNormalTeamPlayed")
    ,normalTeamKills("getNormalTeamKills")
    ,normalTeamDeaths("getNormalTeamDeaths")
    ,normalTeamAssists("getNormalTeamAssists")
    
    ,luckyTeamWins("getLuckyTeamWins")
    ,luckyTeamPlayed("getLuckyTeamPlayed")
    ,luckyTeamKills("getLuckyTeamKills")
    ,luckyTeamDeaths("getLuckyTeamDeaths")
    ,luckyTeamAssists("getLuckyTeamAssists")
    
    ,luckyWins("getLuckyWins")
    ,luckyPlayed("getLuckyPlayed")
    ,luckyKills("getLuckyKills")
    ,luckyDeaths("getLuckyDeaths")
    ,luckyAssists("getLuckyAssists")
    
    ,coins("getCoins")
    ,shots("getShots")
    ,successfulShots("getSfShots");
    
    private String getMethod;
    private String setMethod;
    
    private EnumDataPlayerField(String getMethod){
        this.getMethod = getMethod;
        // replace swaps every occurrence of "get", so getCoins becomes setCoins and getSfShots
        // becomes setSfShots.
        this.setMethod = getMethod.replace("get", "set");
    }

    public String getGetMethod() {
        return getMethod;
    }

    /**
     * Any failure, such as a missing getter or a malformed UUID string, is caught and returns 0
     * instead of throwing.
     */
    public int getValue(DataPlayer player){
        try{
            // For coins, the Vault balance is cast to int (12.9 gives 12); without Vault an online
            // player's live coin count is used, and an offline player falls through to the
            // reflective getter.
            if(this.equals(coins)) {
                if(HookUtils.isHookLoaded("Vault")){
                    return (int)((VaultHook)HookUtils.getHook("Vault")).getEconomy().getBalance(Bukkit.getOfflinePlayer(UUID.fromString(player.getPlayerUUID())));
                }else if(Bukkit.getPlayer(player.getPlayerName()) != null){
                    return ManagerUtils.getManager(PlayerManager.class).getPlayer(Bukkit.getPlayer(player.getPlayerName())).getDataCoins();
                }
            }
            // The cast expects the getter to return an Integer or an int; any other return type
            // throws and ends in 0.
            return (Integer)player.getClass().getMethod(getMethod).invoke(player);
        }catch (Exception e){
            return 0;
        }
    }

    public void setValue(DataPlayer player, int value){
        try{
            // coins go where getValue reads them: with the Vault hook loaded, the difference is
            // deposited on or withdrawn from the player's balance.
            if(this.equals(coins) && HookUtils.isHookLoaded("Vault")){
                Economy economy = ((VaultHook)HookUtils.getHook("Vault")).getEconomy();
                OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(UUID.fromString(player.getPlayerUUID()));
                double difference = value - economy.getBalance(offlinePlayer);
                if(difference > 0) economy.depositPlayer(offlinePlayer, difference);
                if(difference < 0) economy.withdrawPlayer(offlinePlayer, -difference);
            }
            // Runs after any Vault adjustment, so the record also keeps the value. The lookup asks
            // for an Integer parameter, so a setter declared with int is not matched and the call
            // lands in the catch.
            player.getClass().getMethod(setMethod, Integer.class).invoke(player, value);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Matches names without regard to case, so "NORMALWINS" finds normalWins; returns null when no
     * constant matches.
     */
    public static EnumDataPlayerField getByName(String name){
        for(EnumDataPlayerField field : values()){
            if(field.name().equalsIgnoreCase(name)) return field;
        }
        return null;
    }
}

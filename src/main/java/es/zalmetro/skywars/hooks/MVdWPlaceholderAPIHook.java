/*
 * Registers MVdWPlaceholderAPI placeholders that turn a player into text. There is one per
 * EnumDataPlayerField constant, showing that stat, plus four more for the selected normal kit,
 * lucky kit, cell and arrow particle. Each callback looks the player up through PlayerManager on
 * every request and answers with an empty string whenever something is missing. load registers
 * everything and sets the flag. onMultiSkyWarsDisable removes the same keys from the library's
 * custom placeholder map, so both methods must use identical key strings.
 */
package es.zalmetro.skywars.hooks;

import be.maximvdw.placeholderapi.PlaceholderAPI;

import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.enums.EnumDataPlayerField;
import es.zalmetro.skywars.managers.ArrowParticleManager;
import es.zalmetro.skywars.managers.CellTypeManager;
import es.zalmetro.skywars.managers.PlayerManager;
import es.zalmetro.skywars.objects.ArrowParticle;
import es.zalmetro.skywars.objects.DataPlayer;
import es.zalmetro.skywars.objects.SwCellType;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.utils.ManagerUtils;

public class MVdWPlaceholderAPIHook implements Hook {
   
    private boolean loaded;
    
    @Override
    public void load() {
        //Load placeholders
        for (EnumDataPlayerField field : EnumDataPlayerField.values()) {
            //Register placeholder
            PlaceholderAPI.registerPlaceholder(SkyWars.getInstance(), "msw-"+field.name().toLowerCase(), e -> {
                DataPlayer player = null;
                PlayerManager manager = ManagerUtils.getManager(PlayerManager.class);
                // Online players use their last data record first; when that is null, or the
                // player is offline, the stored list is searched by name and UUID string.
                if (e.isOnline()) player = manager.getPlayer(e.getPlayer()).getLastDataPlayer();
                if (player == null) player = manager.getDataPlayerFromList(e.getOfflinePlayer().getName(), e.getOfflinePlayer().getUniqueId().toString());
                // No record anywhere yields an empty string rather than the text "null".
                if (player == null) return "";
                else return String.valueOf(field.getValue(player));
            });
        }
        
        //Register normal kit placeholder
        PlaceholderAPI.registerPlaceholder(SkyWars.getInstance(), "msw-normal-kit", e -> {
           // Offline players have no selected kit here, so they always get an empty string.
           if (e.isOnline()) {
               SwPlayer player = ManagerUtils.getManager(PlayerManager.class).getPlayer(e.getPlayer());
               if (player == null) return "";
               else return player.getSelectedNormalKit() == null ? "" : player.getSelectedNormalKit().getName();
           } else return "";
        });
        
        //Register lucky kit placeholder
        PlaceholderAPI.registerPlaceholder(SkyWars.getInstance(), "msw-lucky-kit", e -> {
           if (e.isOnline()) {
               SwPlayer player = ManagerUtils.getManager(PlayerManager.class).getPlayer(e.getPlayer());
               if (player == null) return "";
               else return player.getSelectedLuckyKit() == null ? "" : player.getSelectedLuckyKit().getName();
           } else return "";
        });
        
        //Register cell placeholder
        PlaceholderAPI.registerPlaceholder(SkyWars.getInstance(), "msw-cell", e -> {
           if (e.isOnline()) {
               SwPlayer player = ManagerUtils.getManager(PlayerManager.class).getPlayer(e.getPlayer());
               if (player == null) return "";
               else {
                   // -1 marks no selected cell; an id with no matching cell type also falls
                   // through to the empty string.
                   if (player.getSelectedCell() != -1) {
                       SwCellType cell = ManagerUtils.getManager(CellTypeManager.class).getCellById(player.getSelectedCell());
                       if (cell != null)  return cell.getName();
                   }
               }
           } 
           return "";
        });
        
        //Arrow particle
        PlaceholderAPI.registerPlaceholder(SkyWars.getInstance(), "msw-arrow", e -> {
           if (e.isOnline()) {
               SwPlayer player = ManagerUtils.getManager(PlayerManager.class).getPlayer(e.getPlayer());
               if (player == null) return "";
               else {
                   // Same rule as the cell: -1 or an unknown particle id gives an empty string.
                   if (player.getSelectedArrow() != -1) {
                       ArrowParticle arrow = ManagerUtils.getManager(ArrowParticleManager.class).getById(player.getSelectedArrow());
                       if (arrow != null)  return arrow.getName();
                   }
               }
           } 
           return "";
        });
        this.loaded = true;
    }

    @Override
    public void unload() {
        // Only clears the flag; the placeholders stay registered until onMultiSkyWarsDisable
        // removes them.
        this.loaded = false;
    }

    @Override
    public void onMultiSkyWarsDisable() {
        //Unhook all placeholders
        for (EnumDataPlayerField field : EnumDataPlayerField.values()) PlaceholderAPI.getCustomPlaceholders().remove("msw-"+field.name().toLowerCase());
        PlaceholderAPI.getCustomPlaceholders().remove("msw-normal-kit");
        PlaceholderAPI.getCustomPlaceholders().remove("msw-lucky-kit");
        PlaceholderAPI.getCustomPlaceholders().remove("msw-cell");
        PlaceholderAPI.getCustomPlaceholders().remove("msw-arrow");
    }

    @Override
    public boolean isLoaded() {
        return this.loaded;
    }

    
    
}

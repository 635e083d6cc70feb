/*
 * Parses the status block materials once from the main config: one for each arena state (setting,
 * lobby, starting, ingame, finishing) shown in inventories, and one for each state shown on signs.
 * Getters return the parsed objects and there are no setters, so config edits need a new instance.
 */
package es.zalmetro.skywars.cache;

import es.zalmetro.skywars.managers.FileManager;
import es.zalmetro.skywars.objects.DataMaterial;
import es.zalmetro.skywars.resources.ConfigAccessor;
import es.zalmetro.skywars.utils.ManagerUtils;

public class MaterialCache implements Cache {
	
	private DataMaterial invSetting, invLobby, invStarting, invIngame, invFinishing, signSetting, signLobby, signStarting, signIngame, signFinishing;
        
    private ConfigAccessor config;
                
    public MaterialCache() {
		// The config accessor is taken from FileManager before any path is read.
		this.config = ManagerUtils.getManager(FileManager.class).getConfig();
    	// Each config string is handed to the DataMaterial constructor as is; the inventory set
    	// and the sign set come from parallel paths under statusBlocks.
    	invSetting = new DataMaterial(config.getConfig().getString("statusBlocks.inventory.setting"));
    	invLobby = new DataMaterial(config.getConfig().getString("statusBlocks.inventory.lobby"));
    	invStarting = new DataMaterial(config.getConfig().getString("statusBlocks.inventory.starting"));
    	invIngame = new DataMaterial(config.getConfig().getString("statusBlocks.inventory.ingame"));
    	invFinishing = new DataMaterial(config.getConfig().getString("statusBlocks.inventory.finishing"));
    	signSetting = new DataMaterial(config.getConfig().getString("statusBlocks.signs.setting"));
    	signLobby = new DataMaterial(config.getConfig().getString("statusBlocks.signs.lobby"));
    	signStarting = new DataMaterial(config.getConfig().getString("statusBlocks.signs.starting"));
    	signIngame = new DataMaterial(config.getConfig().getString("statusBlocks.signs.ingame"));
    	signFinishing = new DataMaterial(config.getConfig().getString("statusBlocks.signs.finishing"));
    }
	
    /**
     * Each getter returns the same stored DataMaterial instance on every call, not a copy.
     */
    public DataMaterial getSignFinishing() {
		return signFinishing;
	}

	public DataMaterial getInvSetting() {
		return invSetting;
	}

	public DataMaterial getInvLobby() {
		return invLobby;
	}

	public DataMaterial getInvStarting() {
		return invStarting;
	}

	public DataMaterial getInvIngame() {
		return invIngame;
	}

	public DataMaterial getInvFinishing() {
		return invFinishing;
	}

	public DataMaterial getSignSetting() {
		return signSetting;
	}

	public DataMaterial getSignLobby() {
		return signLobby;
	}

	public DataMaterial getSignStarting() {
		return signStarting;
	}

	public DataMaterial getSignIngame() {
		return signIngame;
	}
}

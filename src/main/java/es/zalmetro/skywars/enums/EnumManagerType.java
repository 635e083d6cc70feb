/*
 * Lists the plugin's manager types, each bound to one Manager subclass given to its constructor.
 * getClazz returns that class, and getManager looks the instance up by passing it to
 * ManagerUtils.getManager, so the enum holds no manager instance of its own.
 */
package es.zalmetro.skywars.enums;

import es.zalmetro.skywars.managers.ArenaManager;
import es.zalmetro.skywars.managers.ArrowParticleManager;
import es.zalmetro.skywars.managers.CellTypeManager;
import es.zalmetro.skywars.managers.ChestTypeManager;
import es.zalmetro.skywars.managers.EbeanManager;
import es.zalmetro.skywars.managers.ExtrasManager;
import es.zalmetro.skywars.managers.FileManager;
import es.zalmetro.skywars.managers.InventoryManager;
import es.zalmetro.skywars.managers.KitManager;
import es.zalmetro.skywars.managers.Manager;
import es.zalmetro.skywars.managers.PlayerManager;
import es.zalmetro.skywars.managers.SignManager;
import es.zalmetro.skywars.managers.SoundManager;
import es.zalmetro.skywars.managers.SpecialItemManager;
import es.zalmetro.skywars.managers.VoteManager;
import es.zalmetro.skywars.utils.ManagerUtils;

public enum EnumManagerType {

	PLAYER(PlayerManager.class), ARENA(ArenaManager.class), ARROW(ArrowParticleManager.class), CELL(CellTypeManager.class), CHEST(ChestTypeManager.class), EBEAN(EbeanManager.class), EXTRAS(ExtrasManager.class),
	FILE(FileManager.class), INVENTORY(InventoryManager.class), KIT(KitManager.class), SIGN(SignManager.class), SOUND(SoundManager.class), SPECIAL_ITEM(SpecialItemManager.class), VOTE(VoteManager.class);
	
	private Class<? extends Manager> clazz;
	EnumManagerType(Class<? extends Manager> clazz){
		this.clazz = clazz;
	}
	
	public Class<? extends Manager> getClazz() {
		return clazz;
	}
	
	/**
	 * Each call looks the manager up again rather than caching it, so the result is whatever
	 * ManagerUtils returns at call time.
	 */
	public Manager getManager() {
		return ManagerUtils.getManager(clazz);
	}
	
}

/*
 * Each run asks the sign manager to check its signs. The manager is looked up once, when the task
 * is built.
 */
package es.zalmetro.skywars.tasks;

import es.zalmetro.skywars.managers.SignManager;
import es.zalmetro.skywars.utils.ManagerUtils;

import org.bukkit.scheduler.BukkitRunnable;

public class SignTask extends BukkitRunnable {
	private SignManager signManager = ManagerUtils.getManager(SignManager.class);
    @Override
    public void run() {
    	this.signManager.checkSigns();
    }
}

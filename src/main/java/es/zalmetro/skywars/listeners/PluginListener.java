/*
 * Keeps plugin hooks in step with other plugins. When any plugin is enabled or disabled, the hook
 * registry is refreshed first. Then the hook registered under that plugin's name, if there is one,
 * is loaded or unloaded.
 */
package es.zalmetro.skywars.listeners;

import es.zalmetro.skywars.utils.HookUtils;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.event.server.PluginEnableEvent;

public class PluginListener implements Listener {

	@EventHandler
	public void pluginEnable(PluginEnableEvent event){
		HookUtils.refreshHooks();
		if(!HookUtils.hasHook(event.getPlugin().getName())){
			return;
		}
		HookUtils.getHook(event.getPlugin().getName()).load();
	}

	@EventHandler
	public void pluginDisable(PluginDisableEvent event){
		HookUtils.refreshHooks();
		if(!HookUtils.hasHook(event.getPlugin().getName())){
			return;
		}
		HookUtils.getHook(event.getPlugin().getName()).unload();
	}
	
}

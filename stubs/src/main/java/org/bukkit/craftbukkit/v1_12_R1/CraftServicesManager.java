/*
 * Keeps each service's providers sorted with the preferred first, and getRegistration returns the
 * head of that list.
 */
package org.bukkit.craftbukkit.v1_12_R1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.ServicesManager;

/** Stand-in for the Minecraft server's services manager (Bukkit): the providers of each service class, the preferred (highest priority, then first registered) first. */
public class CraftServicesManager implements ServicesManager {

	private final Map<Class<?>, List<RegisteredServiceProvider<?>>> providers = new LinkedHashMap<Class<?>, List<RegisteredServiceProvider<?>>>();

	@Override
	public synchronized <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
		List<RegisteredServiceProvider<?>> list = providers.get(service);
		if (list == null) {
			list = new ArrayList<RegisteredServiceProvider<?>>();
			providers.put(service, list);
		}
		// Bukkit fires ServiceRegisterEvent here and ServiceUnregisterEvent on removal; this stub
		// fires neither.
		list.add(new RegisteredServiceProvider<T>(provider, priority, plugin));
		Collections.sort(list);
	}

	@Override
	public synchronized void unregisterAll(Plugin plugin) {
		for (List<RegisteredServiceProvider<?>> list : providers.values()) {
			for (int i = list.size() - 1; i >= 0; i--) if (list.get(i).getPlugin() == plugin) list.remove(i);
		}
		dropEmpty();
	}

	private void dropEmpty() {
		for (Class<?> service : new ArrayList<Class<?>>(providers.keySet())) if (providers.get(service).isEmpty()) providers.remove(service);
	}

	@Override
	@SuppressWarnings("unchecked")
	public synchronized <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		List<RegisteredServiceProvider<?>> list = providers.get(service);
		return list == null || list.isEmpty() ? null : (RegisteredServiceProvider<T>) list.get(0);
	}
}

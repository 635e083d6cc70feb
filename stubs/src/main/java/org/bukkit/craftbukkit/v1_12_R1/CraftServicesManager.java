package org.bukkit.craftbukkit.v1_12_R1;

import java.util.ArrayList;
import java.util.Collection;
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
		list.add(new RegisteredServiceProvider<T>(service, provider, priority, plugin));
		Collections.sort(list);
	}

	@Override
	public synchronized void unregisterAll(Plugin plugin) {
		for (List<RegisteredServiceProvider<?>> list : providers.values()) {
			for (int i = list.size() - 1; i >= 0; i--) if (list.get(i).getPlugin() == plugin) list.remove(i);
		}
		dropEmpty();
	}

	@Override
	public synchronized void unregister(Class<?> service, Object provider) {
		List<RegisteredServiceProvider<?>> list = providers.get(service);
		if (list == null) return;
		for (int i = list.size() - 1; i >= 0; i--) if (list.get(i).getProvider() == provider) list.remove(i);
		dropEmpty();
	}

	@Override
	public synchronized void unregister(Object provider) {
		for (List<RegisteredServiceProvider<?>> list : providers.values()) {
			for (int i = list.size() - 1; i >= 0; i--) if (list.get(i).getProvider() == provider) list.remove(i);
		}
		dropEmpty();
	}

	private void dropEmpty() {
		for (Class<?> service : new ArrayList<Class<?>>(providers.keySet())) if (providers.get(service).isEmpty()) providers.remove(service);
	}

	@Override
	public <T> T load(Class<T> service) {
		RegisteredServiceProvider<T> registration = getRegistration(service);
		return registration == null ? null : registration.getProvider();
	}

	@Override
	@SuppressWarnings("unchecked")
	public synchronized <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		List<RegisteredServiceProvider<?>> list = providers.get(service);
		return list == null || list.isEmpty() ? null : (RegisteredServiceProvider<T>) list.get(0);
	}

	@Override
	public synchronized List<RegisteredServiceProvider<?>> getRegistrations(Plugin plugin) {
		List<RegisteredServiceProvider<?>> result = new ArrayList<RegisteredServiceProvider<?>>();
		for (List<RegisteredServiceProvider<?>> list : providers.values()) {
			for (RegisteredServiceProvider<?> registration : list) if (registration.getPlugin() == plugin) result.add(registration);
		}
		return result;
	}

	@Override
	@SuppressWarnings("unchecked")
	public synchronized <T> Collection<RegisteredServiceProvider<T>> getRegistrations(Class<T> service) {
		List<RegisteredServiceProvider<T>> result = new ArrayList<RegisteredServiceProvider<T>>();
		List<RegisteredServiceProvider<?>> list = providers.get(service);
		if (list != null) for (RegisteredServiceProvider<?> registration : list) result.add((RegisteredServiceProvider<T>) registration);
		return result;
	}

	@Override
	public synchronized Collection<Class<?>> getKnownServices() {
		return new ArrayList<Class<?>>(providers.keySet());
	}

	@Override
	public synchronized <T> boolean isProvidedFor(Class<T> service) {
		return providers.containsKey(service);
	}
}

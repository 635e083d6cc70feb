package org.bukkit.plugin;

import java.util.Collection;
import java.util.List;

/** Stand-in for the Minecraft server's API (Bukkit): services (such as an economy) that plugins provide to one another. */
public interface ServicesManager {

	<T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority);

	void unregisterAll(Plugin plugin);

	void unregister(Class<?> service, Object provider);

	void unregister(Object provider);

	/** The preferred provider of the service, or null. */
	<T> T load(Class<T> service);

	/** The preferred registration of the service, or null. */
	<T> RegisteredServiceProvider<T> getRegistration(Class<T> service);

	List<RegisteredServiceProvider<?>> getRegistrations(Plugin plugin);

	<T> Collection<RegisteredServiceProvider<T>> getRegistrations(Class<T> service);

	Collection<Class<?>> getKnownServices();

	<T> boolean isProvidedFor(Class<T> service);
}

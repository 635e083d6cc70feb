package org.bukkit.plugin;

/** Stand-in for the Minecraft server's API (Bukkit): services (such as an economy) that plugins provide to one another. */
public interface ServicesManager {

	<T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority);

	void unregisterAll(Plugin plugin);

	/** The preferred registration of the service, or null. */
	<T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}

package org.bukkit.plugin;

/** Stand-in for the Minecraft server's API (Bukkit): one provider registered for a service class; orders the preferred first. */
public class RegisteredServiceProvider<T> implements Comparable<RegisteredServiceProvider<?>> {

	private final Plugin plugin;
	private final T provider;
	private final ServicePriority priority;

	public RegisteredServiceProvider(T provider, ServicePriority priority, Plugin plugin) {
		this.plugin = plugin;
		this.provider = provider;
		this.priority = priority;
	}

	public Plugin getPlugin() {
		return plugin;
	}

	public T getProvider() {
		return provider;
	}

	public ServicePriority getPriority() {
		return priority;
	}

	@Override
	public int compareTo(RegisteredServiceProvider<?> other) {
		return other.getPriority().ordinal() - priority.ordinal();
	}
}

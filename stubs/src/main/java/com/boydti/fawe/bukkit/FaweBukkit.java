package com.boydti.fawe.bukkit;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for the FastAsyncWorldEdit plugin: while enabled, TaskManager.IMP.async runs its work through this plugin's scheduler. */
public class FaweBukkit extends JavaPlugin {
}

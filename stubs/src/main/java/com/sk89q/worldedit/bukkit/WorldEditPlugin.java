package com.sk89q.worldedit.bukkit;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for the WorldEdit plugin: present so that FAWE (which needs it) and plugin checks find it; its API is used statically. */
public class WorldEditPlugin extends JavaPlugin {
}

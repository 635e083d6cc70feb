/*
 * Extends CDatabase so that it is handed the DataPlayer and GameData classes, and keeps the
 * EbeanManager given at construction.
 */
package es.zalmetro.skywars.managers;

import es.zalmetro.skywars.objects.DataPlayer;
import es.zalmetro.skywars.objects.GameData;
import es.zalmetro.skywars.resources.CDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

class EbeanDatabase extends CDatabase {
    final EbeanManager owner;

    EbeanDatabase(EbeanManager owner, JavaPlugin plugin){
        super(plugin);
        this.owner = owner;
    }

    @Override
    protected List<Class<?>> getDatabaseClasses() {
        // Returns a new list on each call, holding DataPlayer then GameData.
        List<Class<?>> list = new ArrayList<>();

        list.add(DataPlayer.class);
        list.add(GameData.class);

        return list;
    }
}

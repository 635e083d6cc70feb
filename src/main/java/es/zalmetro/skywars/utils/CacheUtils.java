/*
 * Holds one instance of each cache type in a static map keyed by its class, filled with six
 * default caches by load. load must run before addCache or getCache, because it creates the map.
 * It also triggers the managers that depend on the caches.
 */
package es.zalmetro.skywars.utils;

import es.zalmetro.skywars.cache.BooleanCache;
import es.zalmetro.skywars.cache.Cache;
import es.zalmetro.skywars.cache.IntegerCache;
import es.zalmetro.skywars.cache.ItemCache;
import es.zalmetro.skywars.cache.LocationCache;
import es.zalmetro.skywars.cache.MaterialCache;
import es.zalmetro.skywars.cache.StringCache;

import java.util.HashMap;
import java.util.Map;

public class CacheUtils {

    /**
     * Keyed by each cache's exact runtime class.
     */
    private static Map<Class<?>, Cache> caches;

    /**
     * The map is filled first, and the managers are loaded only after the caches exist.
     */
    public static void load() {
        caches = new HashMap<>();
        loadDefCaches();
        ManagerUtils.loadDefManagersAfterCache();
    }

    private static void loadDefCaches() {
        addCache(new LocationCache());
        addCache(new BooleanCache());
        addCache(new StringCache());
        addCache(new IntegerCache());
        addCache(new ItemCache());
        addCache(new MaterialCache());
    }

    /**
     * A second cache of the same class replaces the first.
     */
    public static void addCache(Cache cache) {
        caches.put(cache.getClass(), cache);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Cache> T getCache(Class<T> clazz) {
        // Lookup is by exact class: asking for a superclass or an interface returns null, and so
        // does a class that was never added.
        Cache cache = caches.get(clazz);
        if (cache == null) {
            return null;
        }
        return (T) cache;
    }
}

package es.zalmetro.skywars.cache;

/**
 * This is a marker type with no members. Implementors are fetched by their class, as in
 * CacheUtils.getCache(BooleanCache.class).
 */
public interface Cache {
	// No methods just allows to classify some classes
}

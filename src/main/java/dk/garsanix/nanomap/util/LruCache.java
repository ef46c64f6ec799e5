/*
 * The map is created on the first put, which also schedules a CacheSweeper for this cache. Each
 * sweep drops entries untouched for more than maxAgeMillis. When the map ends up empty, the sweep
 * sets it to null and reports false, so the next put builds a new map and schedules a new sweeper.
 * When maxSize is positive, adding a new key to a full map first keeps only the maxSize/2 most
 * recently accessed entries. get, put and the sweep all synchronize on the cache instance.
 */
package dk.garsanix.nanomap.util;

import dk.garsanix.nanomap.Scheduler;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Thread-safe LRU cache whose entries expire after a maximum age.
 */
public class LruCache<S, T> {

    /**
     * A maxSize of -1 disables the size limit and leaves only age-based expiry.
     */
    public LruCache(long maxAgeMillis) { this(maxAgeMillis, -1); }

    public LruCache(long maxAgeMillis, int maxSize) {
        this.maxAgeMillis = maxAgeMillis;
        this.maxSize = maxSize;
    }

    /**
     * @return null if cache miss, otherwise the wrapped value (which may wrap null)
     */
    public synchronized OptionalValue<T> get(S key) {
        // The map is null before the first put and after a sweep empties it, and either case
        // counts as a miss.
        final CacheEntry<S, T> entry = null != cache ? cache.get(key) : null;
        return null != entry ? entry.touchValue() : null;
    }

    /**
     * @return overwritten value, or null if no old value existed
     */
    public synchronized OptionalValue<T> put(S key, T value) {

        if(null == cache)
            registerExpiry();

        // For example, with maxSize 10, a full map and a new key, the map is trimmed to the 5 most
        // recent entries and the put makes 6. Replacing an existing key never trims.
        if(maxSize > 0 && cache.size() >= maxSize && !cache.containsKey(key))
            cache = trimTo(cache, maxSize / 2);

        final CacheEntry<S, T> entry = cache.put(key, new CacheEntry<>(key, value));

        return null != entry ? entry.value : null;
    }

    /**
     * @return false if the cache was emptied, otherwise true
     */
    final synchronized boolean evictExpired() {

        final List<S> killList = new ArrayList();

        final long now = System.currentTimeMillis();

        for(Map.Entry<S, CacheEntry<S, T>> entry : cache.entrySet()) {
            // The test is strictly greater, so an entry exactly maxAgeMillis old survives this
            // sweep.
            if(now - entry.getValue().getLastAccessMillis() > maxAgeMillis)
                killList.add(entry.getKey());
        }

        // Keys are removed after the loop because removing them while iterating the entry set
        // would break the iteration.
        for(S k : killList)
            cache.remove(k);

        if(0 == cache.size()) {
            cache = null;
            return false;
        }

        return true;
    }

    private synchronized void registerExpiry() {
        cache = new HashMap();
        Scheduler.schedule(maxAgeMillis, new CacheSweeper(this));
    }

    private static <S, T> Map<S, CacheEntry<S, T>> trimTo(Map<S, CacheEntry<S, T>> map, int maxSize) {

        if(null != map && map.size() > maxSize) {

            final CacheEntry[] array = map.values().toArray(new CacheEntry[0]);
            // The entries are sorted newest first, so the first maxSize of them are the ones kept.
            Arrays.sort(array, new MostRecentFirst());

            final Map trimmed = new HashMap();

            for(int i = 0; i < maxSize; i++)
                trimmed.put(array[i].getKey(), array[i]);

            return trimmed;

        } else
            return map;
    }

    private final long maxAgeMillis;
    private final int maxSize;
    private Map<S, CacheEntry<S, T>> cache;

}

/*
 * Holds one cache key and its value, wrapped in an OptionalValue so that null values can be
 * cached. It also keeps a last-access timestamp, which is set on creation and refreshed by each
 * touchValue call.
 */
package dk.garsanix.nanomap.util;

import java.util.concurrent.atomic.AtomicLong;

class CacheEntry<S, T> {

    CacheEntry(S key, T value) {
        this.key = key;
        this.value = OptionalValue.ofNullable(value);
        this.lastAccessMillis.set(System.currentTimeMillis());
    }

    long getLastAccessMillis() { return lastAccessMillis.get(); }

    S getKey() { return key; }

    /**
     * Refreshes the access time before returning, so each cache hit delays this entry's expiry and
     * raises its rank when the cache is trimmed.
     */
    OptionalValue<T> touchValue() {
        lastAccessMillis.set(System.currentTimeMillis());
        return value;
    }

    private final S key;
    final OptionalValue<T> value;
    private final AtomicLong lastAccessMillis = new AtomicLong(); // used to compute LRU priority
}

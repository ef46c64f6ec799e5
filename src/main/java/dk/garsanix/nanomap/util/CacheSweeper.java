/*
 * A scheduled task bound to one LruCache that evicts that cache's expired entries; execute reports
 * false once the cache has been emptied.
 */
package dk.garsanix.nanomap.util;

import dk.garsanix.nanomap.Expirable;

class CacheSweeper implements Expirable {
    final LruCache lruCache;

    CacheSweeper(LruCache lruCache) {
        this.lruCache = lruCache;
    }

    @Override
    public boolean execute() {
        return lruCache.evictExpired();
    }
}

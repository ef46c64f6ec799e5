/*
 * Adapts a TileCache to Expirable: each execute call runs the cache's expireIfIdle and returns its
 * result.
 */
package dk.garsanix.nanomap.tile;

import dk.garsanix.nanomap.Expirable;

class CacheExpiryTask implements Expirable {

    final TileCache cache;

    CacheExpiryTask(TileCache cache) {
        this.cache = cache;
    }

    @Override
    public boolean execute() {
        return cache.expireIfIdle();
    }
}

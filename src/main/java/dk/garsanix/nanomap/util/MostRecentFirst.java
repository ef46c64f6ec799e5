/*
 * Orders cache entries by descending last-access time, so the most recently touched entry sorts
 * first.
 */
package dk.garsanix.nanomap.util;

import java.util.Comparator;

final class MostRecentFirst implements Comparator<CacheEntry> {
    @Override
    public int compare(CacheEntry x, CacheEntry y) {
        return Long.compare(y.getLastAccessMillis(), x.getLastAccessMillis());
    }
}

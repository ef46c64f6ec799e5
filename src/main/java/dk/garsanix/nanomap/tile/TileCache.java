/*
 * An in-memory map from tile to encoded image, with all access synchronized on the instance. When
 * the map is full, putTile empties it entirely instead of dropping one entry. The first put after
 * an idle period schedules one expiry task with the Scheduler. expireIfIdle empties the map once
 * nothing has touched it for longer than expiryMillis, and it resets the flag so that the next put
 * schedules again.
 */
package dk.garsanix.nanomap.tile;

import dk.garsanix.nanomap.error.EncodedImage;
import dk.garsanix.nanomap.Expirable;
import dk.garsanix.nanomap.Scheduler;
import java.util.HashMap;
import java.util.Map;

class TileCache {

    private final int capacity;
    private final long expiryMillis;
    private final Map<Tile, EncodedImage> entries = new HashMap<Tile, EncodedImage>();
    /**
     * Set by every get or put with a non-null tile; expireIfIdle measures idleness from it.
     */
    private long lastAccess;
    private boolean expiryScheduled;

    TileCache(int capacity, long expiryMillis) {
        this.capacity = capacity;
        this.expiryMillis = expiryMillis;
    }

    public synchronized EncodedImage getTile(Tile tile) {
        EncodedImage image = null;
        if (tile != null) {
            lastAccess = System.currentTimeMillis();
            image = entries.get(tile);
        }
        return image;
    }

    public synchronized void putTile(Tile tile, EncodedImage image) {
        if (tile != null && image != null) {
            lastAccess = System.currentTimeMillis();
            // With capacity 100 and 100 entries, the 101st put empties the map and leaves just the
            // new entry. With capacity 0 the map never holds more than one.
            if (entries.size() >= capacity) {
                clear();
            }
            // The flag keeps repeated puts from scheduling more than one pending task.
            if (!expiryScheduled) {
                expiryScheduled = true;
                Expirable task = new CacheExpiryTask(this);
                Scheduler.schedule(expiryMillis, task);
            }
            entries.put(tile, image);
        }
    }

    private synchronized void clear() {
        if (entries.size() > 0) {
            entries.clear();
        }
    }

    final synchronized boolean expireIfIdle() {
        boolean stillActive;
        long now = System.currentTimeMillis();
        // With expiryMillis 60000 and a last access 70000 ms ago, the map is emptied and false is
        // returned. Otherwise the map is kept and true is returned.
        if (now - lastAccess > expiryMillis) {
            clear();
            expiryScheduled = false;
            stillActive = false;
        } else {
            stillActive = true;
        }
        return stillActive;
    }
}

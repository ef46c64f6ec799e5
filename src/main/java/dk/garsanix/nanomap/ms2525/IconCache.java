package dk.garsanix.nanomap.ms2525;

import dk.garsanix.nanomap.graphics.Graphic;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps the icons rendered for each style, size and selection; a set of icons unused for longer than the
 * maximum age is dropped, looked for at most once per sweep interval.
 */
class IconCache {

  private final RendererFactory factory;
  private final long sweepInterval;
  private final long maxAge;
  private final Map<Object, RendererCache> caches = new HashMap<Object, RendererCache>();
  private long lastSweep;

  IconCache(RendererFactory factory, long sweepInterval, long maxAge) {
    this.factory = factory;
    this.sweepInterval = sweepInterval;
    this.maxAge = maxAge;
  }

  synchronized Graphic getIcon(MS2525SymbolCode symbolCode, MS2525StyleSchema schema, boolean selected, int size) {
    long now = System.currentTimeMillis();
    if (now - lastSweep >= sweepInterval) {
      lastSweep = now;
      Iterator<RendererCache> iterator = caches.values().iterator();
      while (iterator.hasNext()) {
        if (!iterator.next().isAtLeast(now - maxAge)) {
          iterator.remove();
        }
      }
    }
    Object key = RendererCache.keyFor(schema, size, selected);
    RendererCache cache = caches.get(key);
    if (cache == null) {
      cache = RendererCache.fromKey(factory, key);
      caches.put(key, cache);
    }
    return cache.getRenderer(symbolCode, now);
  }
}

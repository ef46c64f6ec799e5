/*
 * Keeps one GeocodeLookup per locale, creating a RemoteGeocoder on first request and reusing it
 * afterwards; releaseAll releases every cached lookup and empties the map, so later requests
 * create fresh ones.
 */
package dk.garsanix.nanomap.error;

import java.util.HashMap;
import java.util.Map;

public class GeocodeCache {
  private final Map<String, GeocodeLookup> lookups = new HashMap<String, GeocodeLookup>();
  public final synchronized GeocodeLookup getLookup(String locale) {
    GeocodeLookup lookup = this.lookups.get(locale);
    if (lookup == null) {
      lookup = createLookup(locale);
      this.lookups.put(locale, lookup);
    }
    return lookup;
  }
  
  public final synchronized void releaseAll() {
    for (GeocodeLookup lookup : this.lookups.values()) {
      lookup.release();
    }
    this.lookups.clear();
  }
  
  private GeocodeLookup createLookup(String locale) {
    return new RemoteGeocoder(locale, null);
  }
}

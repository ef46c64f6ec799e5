/*
 * Resolves a single geocode value and releases its underlying resources.
 */
package dk.garsanix.nanomap.error;

public interface GeocodeLookup {
  
  public String findFirst(String locale, String locid, String source, String lookup);
  
  public void release();
  
}

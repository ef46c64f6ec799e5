/*
 * Answers geocode lookups through a locale-specific GeocodeService from the Scheduler's registry,
 * wrapping source and lookup in one-element arrays and returning the first result, or null when
 * none come back.
 */
package dk.garsanix.nanomap.error;

import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.geocode.GeocodeService;
import java.util.List;

class RemoteGeocoder implements GeocodeLookup {
  private final GeocodeService service;

  private RemoteGeocoder(String locale) {
    this.service = Scheduler.services().service(locale);
  }
  
  @Override
  public String findFirst(String locale, String locid, String source, String lookup) {
    List<String> data = this.service.lookup(locale, locid, new String[] {source}, new String[] {lookup});
    return data.size() > 0 ? data.get(0) : null;
  }
  
  @Override
  public void release() {
    this.service.close();
  }  

  /**
   * The tag argument is ignored; it only makes this constructor distinct from the private one.
   */
  RemoteGeocoder(String locale, PrivateAccessTag tag) {
    this(locale);
  }
}

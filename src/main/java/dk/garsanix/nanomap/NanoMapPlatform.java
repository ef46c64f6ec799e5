package dk.garsanix.nanomap;

import dk.garsanix.nanomap.geom.GraphicsFactory;
import dk.garsanix.nanomap.http.Fetcher;
import dk.garsanix.nanomap.ssl.ConnectionConfigurator;

/**
 * Hooks of the platform the library runs on, handed to {@link Scheduler#init}.
 */
public interface NanoMapPlatform {

  /** @return The graphics factory of the platform. */
  GraphicsFactory getGraphicsFactory();

  /**
   * @param configurator Configures each connection, or null.
   * @return Fetcher of HTTP requests over connections set up by the configurator.
   */
  Fetcher getHttpCache(ConnectionConfigurator configurator);
}

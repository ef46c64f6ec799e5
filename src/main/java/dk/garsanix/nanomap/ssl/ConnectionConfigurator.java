package dk.garsanix.nanomap.ssl;

import java.net.URLConnection;

/**
 * Allows for additional configuration of URLConnections, e.g. setting the HTTPS socket factory.
 */
public interface ConnectionConfigurator {

    public void configure(URLConnection connection);

}

/*
 * Applies a host-specific SSL socket factory to HTTPS connections, using the host as the key alias
 * in the shared cache; non-HTTPS connections, and cases where no factory could be built, keep
 * their default settings.
 */
package dk.garsanix.nanomap.ssl;

import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

class SslConfigurator implements ConnectionConfigurator {

    private final SslSocketFactoryCache cache;
    private final String host;

    SslConfigurator(SslSocketFactoryCache cache, String host) {
        this.cache = cache;
        this.host = host;
    }

    @Override
    public void configure(URLConnection connection) {
        if (connection instanceof HttpsURLConnection) {
            SSLSocketFactory socketFactory = cache.getSocketFactory(this.host);
            if (socketFactory != null) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(socketFactory);
            }
        }
    }
    
}

/*
 * Builds and caches one SSL socket factory per key alias, each pairing that alias's key managers
 * with trust managers from a separate trust store. Configurators handed out by createConfigurator
 * call back into getSocketFactory for each connection. The cache is keyed implicitly to the
 * modification times of both store files and is discarded whenever either changes, so new
 * factories pick up reloaded keys. All cache access goes through the synchronized
 * getSocketFactory.
 */
package dk.garsanix.nanomap.ssl;

import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.log.Log;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * Caches socket factories to be used for https per key alias, such that specific keys/certificates can
 * be used for certain connections. 
 */
public class SslSocketFactoryCache  {

    private static final Log log = Scheduler.getLogger(SslSocketFactoryCache.class);
    private KeyStoreSource keyStoreSource;
    private KeyStoreSource trustStoreSource;
    /**
     * Replaced wholesale rather than cleared when a store file changes.
     */
    private Map<String,SSLSocketFactory> factories = new HashMap<>();
    /**
     * Hold the store modification times the current factories were built from, starting at 0 so
     * the first lookup compares against the files' real times.
     */
    private long keyStoreVersion = 0;
    private long trustStoreVersion = 0;
    private static final String[] STRINGS = decode(new String[] {"", ""});

    public SslSocketFactoryCache(KeyStoreSource keyStoreSource, KeyStoreSource trustStoreSource) {
        this.keyStoreSource = keyStoreSource;
        this.trustStoreSource = trustStoreSource;
    }

    public String[] getAliases() {
        return keyStoreSource.getAliases();
    }

    /**
     * Create a ConnectionConfigurator instance that uses the socket factory for the given alias
     */
    public ConnectionConfigurator createConfigurator(String servername) {
        return new SslConfigurator(this, servername);
    }

    synchronized SSLSocketFactory getSocketFactory(String alias) {
        if (this.keyStoreVersion!=keyStoreSource.getLastModified() ||
                this.trustStoreVersion!=trustStoreSource.getLastModified()) { // keystore has changed, reset factory cache
            this.factories = new HashMap<>();
            this.keyStoreVersion = keyStoreSource.getLastModified();
            this.trustStoreVersion = trustStoreSource.getLastModified();
        }
        SSLSocketFactory factory = factories.get(alias);
        if (factory == null) {
            SSLContext ctx;
            try {
                ctx = SSLContext.getInstance(STRINGS[0]);
                // A fresh SSLContext per alias is needed because key managers are fixed at init
                // time.
                ctx.init(keyStoreSource.createKeyManagerFactory(alias).getKeyManagers(), trustStoreSource.createTrustManagerFactory().getTrustManagers(), new SecureRandom());
                factory = ctx.getSocketFactory();
            } catch (Exception e) {
                log.severe(STRINGS[1]+e.getMessage(), e);
            }
            // On failure null is stored, which the lookup above treats as absent, so the next call
            // for this alias tries again.
            factories.put(alias, factory);
        }
        return factory;
    }

    // strings are stored XOR-masked with a five-value key
    private static String[] decode(String[] encoded) {
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] ^= mask(i);
            }
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }

    private static int mask(int index) {
        switch (index % 5) {
            case 0:
                return 36;
            case 1:
                return 18;
            case 2:
                return 26;
            case 3:
                return 92;
            default:
                return 42;
        }
    }
}

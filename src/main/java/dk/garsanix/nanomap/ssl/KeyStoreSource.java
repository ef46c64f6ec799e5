/*
 * Supplies key and trust material from a key store file, caching the loaded store and its list of
 * key-entry aliases until the file's modification time changes. Each public-facing getter first
 * calls refresh, which drops the caches when the file changes, and the store is then loaded lazily
 * by getKeyStore. A missing file is first created as an empty store. The key and trust manager
 * factories are built on demand from the cached store, optionally narrowed to a single key alias,
 * and load or filter failures are logged rather than rethrown from the alias and load paths.
 */
package dk.garsanix.nanomap.ssl;

import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.log.Log;
import dk.garsanix.nanomap.util.FileUtils;
import dk.garsanix.nanomap.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Source for keys backed by a key store file, which is reloaded when the file changes.
 * NOTE: only key entries are listed as aliases.
 */
public class KeyStoreSource {
    
    private static final Log log = Scheduler.getLogger(KeyStoreSource.class);
    private File keyStoreFile;
    private String keyStoreType;
    private char[] storePassword;
    private char[] keyPassword;
    private KeyStore keyStore;
    private long lastModified;
    private long lastCheck = 0;
    private String[] aliases;
    /**
     * Decoded once at class load; the entries are used as fixed parts of log messages.
     */
    private static final String[] STRINGS = decode(new String[] {"", "", "", "", "", "", ""});
    
    public KeyStoreSource(File keyStoreFile, String keyStoreType, String storePassword, String keyPassword) {
        this.keyStoreFile = keyStoreFile;
        this.keyStoreType = keyStoreType;
        this.storePassword = StringUtil.toChars(storePassword);
        this.keyPassword = StringUtil.toChars(keyPassword);
        // With lastCheck still 0 the first check always runs, so the file's current modification
        // time is recorded as the baseline.
        refresh();
    }
    
    String[] getAliases() {
        refresh();
        // The cached list survives until refresh sees a new modification time and nulls it.
        if (aliases == null) {
            List<String> keyAliases = new ArrayList<String>();
            KeyStore tkeys;
            try {
                tkeys = getKeyStore();
                Enumeration<String> aliases = tkeys.aliases();
                while (aliases.hasMoreElements()) {
                    String t = aliases.nextElement();
                    if (tkeys.isKeyEntry(t)) {
                        keyAliases.add(t);
                    }
                }
            } catch (Exception e) {
                // If loading failed, getKeyStore returned null and the resulting exception lands
                // here, so an empty (or partial) list is cached until the file changes.
                log.severe(STRINGS[0]+e.getMessage(), e);
            }
            aliases = keyAliases.toArray(new String[keyAliases.size()]);
        }
        return aliases;
    }

    TrustManagerFactory createTrustManagerFactory() throws Exception {
        TrustManagerFactory keystorefactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The full store is used, so certificate entries as well as key entries act as trust
        // anchors.
        keystorefactory.init(getKeyStore());
        return keystorefactory;
    }

    KeyManagerFactory createKeyManagerFactory(String alias) throws Exception {
        KeyManagerFactory keystorefactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        // Null or empty alias means all keys in the store are offered; otherwise only the named
        // entry is, and one keyPassword is used for every key.
        if (alias == null || alias.length()==0) {
            keystorefactory.init(getKeyStore(), keyPassword);
        } else {
            keystorefactory.init(filterKeyStore(alias), keyPassword);
        }
        return keystorefactory;
    }

    synchronized long getLastModified() {
        refresh();
        return lastModified;
    }

    private KeyStore filterKeyStore(String alias) throws Exception {
        KeyStore orgStore = getKeyStore();
        if (alias == null) { // return full store if no filter alias is specified
            return orgStore;
        }
        // For example, if alias names a certificate-only entry, getKey yields null, nothing is
        // copied and an empty store is returned.
        if (orgStore.containsAlias(alias)) { //create new keystore with only the relevant alias
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            keyStore.load(null, storePassword);
            Key prvKey = orgStore.getKey(alias, this.keyPassword);
            Certificate[] chain = orgStore.getCertificateChain(alias);
            if (prvKey != null) { //only key entries are copied
                keyStore.setKeyEntry(alias, prvKey, this.keyPassword, chain);
            }
            return keyStore;
        } else {
            // An unknown alias falls back to the whole store instead of failing.
            log.warning(STRINGS[1]+alias+STRINGS[2]);
            return orgStore;
        }
    }
    
    private synchronized KeyStore getKeyStore() {
        refresh();
        if (keyStore == null) {
            // Stays null after a failed load, so the next call tries to load again.
            keyStore = loadKeyStore();
        }
        return keyStore;
    }

    // checks the file's modification time at most every 15 seconds and drops cached data when it changed
    private synchronized void refresh() {
        long t = System.currentTimeMillis();
        // Throttles disk checks: after a check at 100000 ms, a call at 110000 ms skips it (10000
        // is not over 15000) and one at 115001 ms checks again.
        if (t - lastCheck > 15000) {
            lastCheck = t;
            long mtime = keyStoreFile.lastModified();
            if (lastModified != mtime) {
                lastModified = mtime;
                keyStore = null;
                aliases = null;
            }
        }
    }
    
    private KeyStore loadKeyStore() {
        if (!keyStoreFile.exists()) {
            // A freshly created file holds an empty store protected by storePassword, so the load
            // below reads it normally.
            createKeyStoreFile();
        }
        try (FileInputStream fIn = new FileInputStream(keyStoreFile)) {
            KeyStore ts = KeyStore.getInstance(keyStoreType);
            ts.load(fIn, storePassword);
            return ts;
        } catch (Exception e) {
            log.severe(STRINGS[5]+keyStoreFile.getAbsolutePath()+STRINGS[6]+ e.getMessage(), e);
            return null;
        }
    }

    private void createKeyStoreFile() {
        FileUtils.mkdirs(keyStoreFile.getParentFile());
        try (FileOutputStream fOut = new FileOutputStream(keyStoreFile)) {
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            keyStore.load(null, storePassword);
            keyStore.store(fOut, storePassword);
        } catch (Exception e) {
            // Failure is only logged; the following load then fails too and returns null.
            log.severe(STRINGS[4]+keyStoreFile.getAbsolutePath()+STRINGS[3]+ e.getMessage(), e);
        }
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
        // The key repeats every five positions, e.g. index 7 gives 7 % 5 = 2 and mask 21.
        switch (index % 5) {
            case 0:
                return 19;
            case 1:
                return 4;
            case 2:
                return 21;
            case 3:
                return 40;
            default:
                return 20;
        }
    }

}

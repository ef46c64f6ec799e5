/*
 * Checks KeyStoreSource and SslSocketFactoryCache against key stores made on disk. makeStores runs
 * once per class: keytool makes an EC key pair under alias client in a PKCS12 file, its
 * certificate is added there as entry ca and put in a separate trust store as server. Tests open
 * these files through source, which uses one password for store and key, then ask for aliases, key
 * managers and trust managers and check what the standard X509 managers report.
 */
package dk.garsanix.nanomap.ssl;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Arrays;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509KeyManager;
import javax.net.ssl.X509TrustManager;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Client keys and trusted certificates per host, from key stores the test makes with keytool.
 * The TLS context is asked for under a blank protocol name, so no socket factory is made and a configured
 * connection keeps its own; the key store side is checked.
 */
class SslJobsTest {

	/**
	 * Store password for every store here; source also uses it as the key password.
	 */
	private static final String PASSWORD = "secret";

	@TempDir
	static File dir;

	private static File keyStore;
	private static File trustStore;

	@BeforeAll
	static void makeStores() throws Exception {
		keyStore = new File(dir, "keys.p12");
		generateKey(keyStore, "PKCS12", PASSWORD);

		KeyStore keys = load(keyStore);
		// keytool's self-signed certificate, used for both the key store's ca entry and the trust
		// store's server entry.
		Certificate certificate = keys.getCertificate("client");
		// A trusted-certificate entry next to the key entry; getAliases still reports only client.
		keys.setCertificateEntry("ca", certificate);
		// Written back to disk, since KeyStoreSource reads the file, not this object.
		store(keys, keyStore);

		KeyStore trust = KeyStore.getInstance("PKCS12");
		// A null stream makes an empty store.
		trust.load(null, PASSWORD.toCharArray());
		trust.setCertificateEntry("server", certificate);
		trustStore = new File(dir, "trust.p12");
		store(trust, trustStore);
	}

	private static void generateKey(File file, String type, String keyPassword) throws Exception {
		// Runs the keytool of the running Java, found through java.home; -validity 2 keeps the
		// certificate valid for two days.
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
				"-genkeypair", "-alias", "client", "-keyalg", "EC", "-groupname", "secp256r1",
				"-dname", "CN=client", "-validity", "2", "-storetype", type,
				"-keystore", file.getPath(), "-storepass", PASSWORD, "-keypass", keyPassword)
				.redirectErrorStream(true).start();
		// stderr is merged into stdout, and the output is drained before waiting, since a full
		// pipe could block keytool.
		keytool.getInputStream().readAllBytes();
		// Exit code 0 means keytool wrote the key pair.
		assertEquals(0, keytool.waitFor());
	}

	private static KeyStore load(File file) throws Exception {
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(file)) {
			store.load(in, PASSWORD.toCharArray());
		}
		return store;
	}

	private static void store(KeyStore store, File file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			store.store(out, PASSWORD.toCharArray());
		}
	}

	private static KeyStoreSource source(File file) {
		return new KeyStoreSource(file, "PKCS12", PASSWORD, PASSWORD);
	}

	@Test
	void keyStoreGivesKeyEntriesAndKeyManagersPerAlias() throws Exception {
		KeyStoreSource keys = source(keyStore);

		assertArrayEquals(new String[] {"client"}, keys.getAliases());
		// A factory for alias client yields an X509KeyManager offering client for EC.
		X509KeyManager byAlias = (X509KeyManager) keys.createKeyManagerFactory("client").getKeyManagers()[0];
		assertArrayEquals(new String[] {"client"}, byAlias.getClientAliases("EC", null));
		// An unknown alias does not narrow the choice; client is still offered.
		X509KeyManager unknown = (X509KeyManager) keys.createKeyManagerFactory("other").getKeyManagers()[0];
		assertArrayEquals(new String[] {"client"}, unknown.getClientAliases("EC", null));
	}

	@Test
	void keysAreRecoveredWithTheKeyPassword() throws Exception {
		File keys = new File(dir, "keys.jks");
		// A JKS store whose key password differs from the store password, so only the key password
		// recovers the key.
		generateKey(keys, "JKS", "keypass");
		KeyStoreSource source = new KeyStoreSource(keys, "JKS", PASSWORD, "keypass");

		// A null alias gives a factory over all keys.
		X509KeyManager all = (X509KeyManager) source.createKeyManagerFactory(null).getKeyManagers()[0];
		assertNotNull(all.getPrivateKey("client"));
		X509KeyManager byAlias = (X509KeyManager) source.createKeyManagerFactory("client").getKeyManagers()[0];
		assertNotNull(byAlias.getPrivateKey("client"));
	}

	@Test
	void trustStoreTrustsItsCertificates() throws Exception {
		X509TrustManager trust = (X509TrustManager) source(trustStore).createTrustManagerFactory().getTrustManagers()[0];

		// The trust store holds only the server entry, so one accepted issuer, equal to the client
		// certificate.
		assertEquals(1, trust.getAcceptedIssuers().length);
		assertEquals(load(keyStore).getCertificate("client"), trust.getAcceptedIssuers()[0]);
	}

	@Test
	void missingKeyStoreIsCreatedEmpty() {
		// Neither the folder new nor the file exists yet; after getAliases the file does.
		File file = new File(dir, "new/keys.p12");

		assertEquals(0, source(file).getAliases().length);
		assertTrue(file.isFile());
	}

	@Test
	void blankProtocolName_configuredConnectionKeepsItsSocketFactory() throws IOException {
		SslSocketFactoryCache cache = new SslSocketFactoryCache(source(keyStore), source(trustStore));
		// openConnection does not connect, so nothing needs to listen on port 9.
		HttpsURLConnection connection = (HttpsURLConnection) new URL("https://127.0.0.1:9/").openConnection();
		// Kept to compare by identity after configure.
		SSLSocketFactory before = connection.getSSLSocketFactory();

		cache.createConfigurator("client").configure(connection);

		assertSame(before, connection.getSSLSocketFactory());
		// The cache reports the key store's aliases, here only client.
		assertEquals(Arrays.asList("client"), Arrays.asList(cache.getAliases()));
	}
}

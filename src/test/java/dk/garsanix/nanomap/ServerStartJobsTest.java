package dk.garsanix.nanomap;

import dk.garsanix.nanomap.http.HttpRequestFactory;
import dk.garsanix.nanomap.service.DefaultService;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The server: the start over a base folder, the embedded API of NanoMapServer and the discovery of
 * services in the service homes. Blank strings stop these early: SimpleHttpNanoMapServer.main stops at
 * {@code createContext("")} (so no test runs main, which would bind port 8080 on every interface); the folder that
 * startup clears and the descriptor file name are blank, so startup clears the whole app home and no folder has a
 * descriptor; the symbol library's route and the symbol image routes all have the blank path, so the route registry
 * refuses the second GET there ("GET") and startup stops at the first symbol image route, after discovery and before
 * the dispatcher is built. Each test gives the app home a fresh temp folder and keeps the service homes outside it.
 */
class ServerStartJobsTest {

	@TempDir
	File appHome;

	@TempDir
	File serviceHome;

	private LogCapture log;

	@BeforeEach
	void captureWarnings() {
		log = new LogCapture(Scheduler.class);
	}

	@AfterEach
	void releaseWarnings() {
		log.close();
	}

	@Test
	void startOverBaseFolderClearsItAndStopsAtBlankSymbolRoutes() throws Exception {
		File marker = new File(appHome, "marker.txt");
		assertTrue(marker.createNewFile());
		assertTrue(new File(appHome, "service").mkdir());
		Constructor<SimpleHttpNanoMapServer> start = SimpleHttpNanoMapServer.class.getDeclaredConstructor(File.class);
		start.setAccessible(true);

		InvocationTargetException stop = assertThrows(InvocationTargetException.class, () -> start.newInstance(appHome));

		assertTrue(stop.getCause() instanceof IllegalArgumentException);
		assertEquals("GET", stop.getCause().getMessage(), "a second GET on the blank route path");
		assertTrue(appHome.isDirectory());
		assertEquals(0, appHome.list().length, "startup clears the base folder, its service homes included");
	}

	@Test
	void embeddedServerKeepsItsStateRulesWhenStartupStopsAtBlankSymbolRoutes() throws IOException {
		NanoMapServer server = new NanoMapServer(JavaSENanoMapPlatform.create(), appHome);
		File marker = new File(appHome, "marker.txt");
		assertTrue(marker.createNewFile());
		assertThrows(IllegalArgumentException.class, () -> new NanoMapServer(JavaSENanoMapPlatform.create(), null));
		assertThrows(IllegalStateException.class, () -> server.service(HttpRequestFactory.get("/")));
		assertThrows(IllegalStateException.class, server::shutdown);
		assertThrows(IllegalStateException.class, server::reloadServices);

		server.addServiceHome(serviceHome);
		assertEquals("GET", assertThrows(IllegalArgumentException.class, server::startup).getMessage(),
				"the services are loaded; the handlers stop at the blank route paths");

		assertFalse(marker.exists(), "startup clears the app home");
		assertTrue(serviceHome.isDirectory());
		assertThrows(IllegalStateException.class, server::startup);
		assertThrows(IllegalStateException.class, () -> server.addServiceHome(new File(appHome, "other")));
		assertThrows(IllegalStateException.class, server::cleanup);
		File reloadMarker = new File(appHome, "reload.txt");
		assertTrue(reloadMarker.createNewFile());
		assertEquals("GET", assertThrows(IllegalArgumentException.class, server::reloadServices).getMessage(),
				"the services are stopped and loaded again up to the same stop");
		assertFalse(reloadMarker.exists(), "reloading clears the app home again");

		server.shutdown();
		assertThrows(IllegalStateException.class, server::shutdown);
		assertTrue(new File(appHome, "cache").mkdir());
		server.cleanup();
		assertEquals(0, appHome.list().length, "cleanup clears the app home");
	}

	@Test
	void discoverySkipsEachFolderWithoutDescriptorWithWarning() throws IOException {
		File first = new File(serviceHome, "first");
		File second = new File(serviceHome, "second");
		File plainFile = new File(serviceHome, "notes.txt");
		assertTrue(first.mkdir());
		assertTrue(second.mkdir());
		assertTrue(plainFile.createNewFile());
		NanoMapServer server = new NanoMapServer(JavaSENanoMapPlatform.create(), appHome);
		server.addServiceHome(serviceHome);
		server.addServiceHome(serviceHome);
		server.addServiceHome(null);

		assertThrows(IllegalArgumentException.class, server::startup, "discovery has run before the stop");

		assertEquals(1, countWarningsNaming(first));
		assertEquals(1, countWarningsNaming(second));
		assertEquals(0, countWarningsNaming(plainFile));
		assertTrue(first.isDirectory() && second.isDirectory());
	}

	@Test
	void descriptorWithoutTypeKeyIsComparedLikeAnyType() throws Exception {
		// the descriptor's blank file name reads the service home itself, so a file stands in for the home
		File descriptor = new File(serviceHome, "descriptor.json");
		Method createService = NanoMapServer.class.getDeclaredMethod("createService", String.class, File.class);
		createService.setAccessible(true);

		Files.write(descriptor.toPath(), "{\"name\":\"plain\"}".getBytes(StandardCharsets.UTF_8));
		Object service = createService.invoke(null, "", descriptor);
		Files.write(descriptor.toPath(), "{\"\":\"satellite\"}".getBytes(StandardCharsets.UTF_8));
		Object unknown = createService.invoke(null, "", descriptor);

		assertTrue(service instanceof DefaultService, "a missing type is blank, as blank as the type names");
		assertNull(unknown);
		assertEquals(1, countWarningsNaming(descriptor), "an unknown type is logged");
	}

	private int countWarningsNaming(File folder) {
		int count = 0;
		for (LogRecord record : log.records) {
			if (record.getLevel() == Level.WARNING && record.getMessage().contains(folder.getAbsolutePath())) {
				count++;
			}
		}
		return count;
	}
}

/*
 * Checks that the service, metadata, common, symbol-set, symbol, symbology and style handler
 * groups register GET routes and answer through them. RecordingRegistry stands in for the route
 * registry: open and secured both return a Route that appends each get or getWith call's path and
 * handler to two parallel lists, so entry i of one belongs to entry i of the other. Each test
 * calls register on handler groups in a fixed order, then calls provide with a position, which
 * casts that handler to ResponseProvider and calls it with a QueryContext holding the recorded
 * path and a query map. initLibrary runs first, so the library is initialised before any service
 * or loader is made.
 */
package dk.garsanix.nanomap.service;

import dk.garsanix.nanomap.AppVersion;
import dk.garsanix.nanomap.JavaSENanoMapPlatform;
import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.error.RequestContext;
import dk.garsanix.nanomap.error.RequestHandler;
import dk.garsanix.nanomap.error.ResponseBody;
import dk.garsanix.nanomap.error.ResponseProvider;
import dk.garsanix.nanomap.error.Route;
import dk.garsanix.nanomap.error.RouteRegistry;
import dk.garsanix.nanomap.ms2525.RuleCustomizer;
import dk.garsanix.nanomap.ms2525.StyleCustomizerLoader;
import dk.garsanix.nanomap.ms2525.SymbolCustomizer;
import dk.garsanix.nanomap.ms2525.SymbolCustomizerLoader;
import dk.garsanix.nanomap.settings.RuntimeMode;
import dk.garsanix.nanomap.util.JsonSettings;
import dk.garsanix.nanomap.util.ServiceDescriptor;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Each handler group registers its routes on the route registry and answers through them. The route
 * registry's own dispatcher cannot be built (TemplateParser splits and brackets with blank strings, so no route
 * template compiles), so a recording registry keeps the registrations in order and each handler is called by its
 * position. All route paths, query names and JSON keys are blank: every handler group but the services registers
 * the blank path (the real registry refuses the second GET there, see ServerStartJobsTest), a service's metadata
 * route has the service's own name, like its tile route, and the keys of an answer overwrite each other so that the last one is kept.
 * A service's tile route is only registered here: answering it stops at TileSchemes, whose CRS codes are blank.
 */
class HandlerRoutesJobsTest {

	/**
	 * A fresh folder per test: it is the library home in initLibrary and the folder the symbol and
	 * rule loaders read in the symbol test.
	 */
	@TempDir
	File appHome;

	/**
	 * Parent of the per-service homes made by defaultService; each index gets its own home<index>
	 * folder, so two services may share a name.
	 */
	@TempDir
	File serviceHomes;

	/**
	 * JUnit makes a new test instance per method by default, so each test starts with empty lists
	 * and its positions count from 0.
	 */
	private final RecordingRegistry registry = new RecordingRegistry();

	@BeforeEach
	void initLibrary() {
		// Initialises the library with this test's appHome, the Java SE platform and SERVER mode,
		// before the test makes any service or loader.
		Scheduler.init(appHome, JavaSENanoMapPlatform.create(), RuntimeMode.SERVER);
	}

	@Test
	void serviceListKeepsOnlyTheStartTimeUnderTheBlankKeyAndMetadataAnswersPerService() throws Exception {
		// Both services are named first; the indexes "" and "2" put them in separate homes and, as
		// the assertion shows, give the routes first and first2.
		Counters first = defaultService("first", "");
		Counters second = defaultService("first", "2");
		List<Counters> services = Arrays.asList(first, second);

		// 42 is the start time the list answers with; the list route is recorded at 0, and the
		// metadata routes follow at 1 and 2 in service order.
		ServiceListHandlers.register(registry, services, 42);
		MetadataHandlers.register(registry, services);

		assertEquals(Arrays.asList("", "first", "first2"), registry.registrations,
				"the list route is blank; each metadata route has the name of its service");
		// Names and start time share the blank key with the start time written last, so getInt
		// reads 42 and keys finds one entry.
		JsonSettings list = registry.provide(0, NO_QUERY);
		assertEquals(Collections.singletonList(""), keys(list), "the start time overwrites the names");
		assertEquals(42, list.getInt("", 0));
		// assertSame: the metadata route answers with the descriptor's own settings object,
		// position 1 for first and 2 for second.
		assertSame(first.getDescriptor().getSettings(), registry.provide(1, NO_QUERY));
		assertSame(second.getDescriptor().getSettings(), registry.provide(2, NO_QUERY));
	}

	@Test
	void serviceInstallsOneTileRouteUnderItsName() throws Exception {
		// Index "3" makes the route name map3.
		Counters service = defaultService("map", "3");

		// The service is checked only through what install recorded; stop then ends it before the
		// assertions.
		service.install(registry);
		service.stop();

		assertEquals(Collections.singletonList("map3"), registry.registrations);
		// The service object itself is the tile route's handler, so provide is never used on it.
		assertSame(service, registry.handlers.get(0));
	}

	@Test
	void commonAndSymbolSetRoutesAreBlankAndAnswerWithVersionAndSymbolSets() throws Exception {
		JsonSettings symbolSets = new JsonSettings();

		// Common registers first, so the version answer sits at 0 and the symbol sets at 1.
		CommonHandlers.register(registry);
		SymbolSetHandlers.register(registry, symbolSets);

		assertEquals(Arrays.asList("", ""), registry.registrations);
		// The full version string is read back under the blank key.
		assertEquals(AppVersion.getFullVersion(), registry.provide(0, NO_QUERY).getString("", null));
		// The symbol-set route answers with the same settings object it was given.
		assertSame(symbolSets, registry.provide(1, NO_QUERY));
	}

	@Test
	void symbolRoutesAreBlankAndAnswerFromTheLibraryAndRulesOfBlankNamedFolders() throws Exception {
		// Both loaders get a blank name and the test's appHome.
		SymbolCustomizer symbols = SymbolCustomizerLoader.load("", appHome);
		RuleCustomizer rules = StyleCustomizerLoader.load("", appHome);

		// Registration order fixes the positions: library at 0, symbology at 1, the two image
		// routes at 2 and 3.
		SymbolHandlers.register(registry, symbols);
		SymbologyHandlers.register(registry, symbols, rules);
		StyleHandlers.register(registry, rules);

		assertEquals(Arrays.asList("", "", "", ""), registry.registrations,
				"library, symbology and both symbol image routes have the blank path");
		// Positions 2 and 3 are only type-checked; provide would cast them to ResponseProvider.
		assertTrue(registry.handlers.get(2) instanceof RequestHandler && registry.handlers.get(3) instanceof RequestHandler,
				"the symbol image routes answer with images, not settings");
		// With an empty query the library answers with its keys, in the order getKeys gives them.
		assertEquals(Arrays.asList(symbols.getKeys()), Arrays.asList(registry.provide(0, NO_QUERY).getStrings("")),
				"without a symbol code the library answers with its keys");
		// The symbol code goes under the blank query name, the name the handlers read.
		Map<String, String> query = Collections.singletonMap("", "SFGPU----------");
		JsonSettings found = registry.provide(0, query);
		assertEquals(Collections.singletonList(""), keys(found));
		assertEquals(0, found.getStrings("").length, "the found symbols overwrite the keys; the code is no key");
		JsonSettings symbology = registry.provide(1, query);
		assertEquals(Collections.singletonList(""), keys(symbology));
		assertEquals(Collections.singletonList(""), Arrays.asList(symbology.getStrings("")),
				"no labels; the one rule loaded from the blank-named rule folder has the blank pattern");

		// release is called on the class, not on an instance; afterwards the handler at position 0
		// answers null.
		SymbolHandlers.release();
		assertNull(registry.provide(0, query), "a released library answers with no content");
	}

	/**
	 * Empty and immutable; QueryContext copies it, so handlers get their own map either way.
	 */
	private static final Map<String, String> NO_QUERY = Collections.<String, String>emptyMap();

	/**
	 * Collects a settings object's keys in iteration order, for the single-key assertions.
	 */
	private static List<String> keys(JsonSettings settings) {
		List<String> keys = new ArrayList<String>();
		for (String key : settings) {
			keys.add(key);
		}
		return keys;
	}

	/** A service with no styled layers, in its own service home. */
	private Counters defaultService(String name, String index) throws Exception {
		// Layout home<index>/<name>; mkdirs must create it, so a repeated name and index fails
		// here.
		File home = new File(new File(serviceHomes, "home" + index), name);
		assertTrue(home.mkdirs());
		File descriptorFile = new File(home, "descriptor.json");
		// An empty JSON object is the whole descriptor, so the service has no styled layers.
		Files.write(descriptorFile.toPath(), "{}".getBytes(StandardCharsets.UTF_8));
		ServiceDescriptor descriptor = ServiceDescriptor.load(descriptorFile);
		// A null descriptor stops the test here rather than inside DefaultService.
		assertNotNull(descriptor);
		return new DefaultService(index, home, descriptor);
	}

	/** Route registry that keeps each GET registration in order: its path and its handler. */
	static final class RecordingRegistry implements RouteRegistry {
		/**
		 * Parallel lists: entry i of registrations is the path for entry i of handlers.
		 */
		final List<String> registrations = new ArrayList<String>();
		final List<Object> handlers = new ArrayList<Object>();

		@Override
		public Route secured(String path) {
			// Secured and open routes are recorded alike; the tests cannot tell them apart.
			return open(path);
		}

		@Override
		public Route open(final String path) {
			return new Route() {
				@Override
				public Route get(ResponseProvider handler) {
					registrations.add(path);
					handlers.add(handler);
					// Returning the same Route lets a group chain more GETs on one path, each
					// recorded as its own entry.
					return this;
				}

				@Override
				public Route getWith(RequestHandler handler) {
					registrations.add(path);
					handlers.add(handler);
					return this;
				}

				@Override
				public Route post(RequestHandler handler) {
					// Only GET registrations are expected; any other method fails the test at
					// registration.
					throw new UnsupportedOperationException();
				}

				@Override
				public Route postWith(ResponseProvider handler) {
					throw new UnsupportedOperationException();
				}

				@Override
				public Route put(RequestHandler handler) {
					throw new UnsupportedOperationException();
				}

				@Override
				public Route delete(RequestHandler handler) {
					throw new UnsupportedOperationException();
				}
			};
		}

		JsonSettings provide(int position, Map<String, String> parameters) throws Exception {
			// Throws ClassCastException for a handler that is only a RequestHandler; the context
			// carries the path recorded at that position.
			return ((ResponseProvider) handlers.get(position)).provide(new QueryContext(registrations.get(position), parameters));
		}
	}

	/** Request with query parameters only. */
	static final class QueryContext implements RequestContext {
		private final String path;
		private final Map<String, String> parameters;

		QueryContext(String path, Map<String, String> parameters) {
			this.path = path;
			// Copied, so later changes to the caller's map do not reach the context.
			this.parameters = new HashMap<String, String>(parameters);
		}

		@Override
		public long getTimestamp() {
			// Every request here has timestamp 0 and no path values, body or headers; only the
			// path and query differ.
			return 0;
		}

		@Override
		public String getPath() {
			return path;
		}

		@Override
		public String getPathValue(String name) {
			return null;
		}

		@Override
		public String getParameter(String name) {
			// Null for any name missing from the query, including every name in NO_QUERY.
			return parameters.get(name);
		}

		@Override
		public ResponseBody getBody() {
			return null;
		}

		@Override
		public String getHeader(String name) {
			return null;
		}
	}
}

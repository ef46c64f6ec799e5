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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Job 4: each handler group registers its routes on the route registry and answers through them. The route
 * registry's own dispatcher cannot be built (TemplateParser splits and brackets with blank strings, so no route
 * template compiles), so the routes are collected by a recording registry and their handlers called directly.
 * A service's tile route is only registered here: answering it stops at TileSchemes, whose CRS codes are blank;
 * both symbol image routes have the blank path, which the real registry refuses the second time.
 */
class HandlerRoutesJobsTest {

	@TempDir
	File appHome;

	@TempDir
	File serviceHomes;

	private final RecordingRegistry registry = new RecordingRegistry();

	@BeforeEach
	void initLibrary() {
		Scheduler.init(appHome, JavaSENanoMapPlatform.create(), RuntimeMode.SERVER);
	}

	@Test
	void serviceListAndMetadataAnswerForEachRunningService() throws Exception {
		Counters first = defaultService("first", "", "{\"title\":\"First\"}");
		Counters second = defaultService("first", "2", "{\"title\":\"Second\"}");
		List<Counters> services = Arrays.asList(first, second);

		ServiceListHandlers.register(registry, services, 42);
		MetadataHandlers.register(registry, services);

		JsonSettings list = registry.provide("services", Collections.<String, String>emptyMap());
		assertEquals(Arrays.asList("first", "first2"), Arrays.asList(list.getStrings("services")));
		assertEquals(42, list.getInt("startTime", 0));
		assertEquals("Second", registry.provide("first2/metadata", Collections.<String, String>emptyMap())
				.getString("title", null));
		assertEquals(3, registry.paths().size());
	}

	@Test
	void serviceInstallsOneTileRouteUnderItsName() throws Exception {
		Counters service = defaultService("map", "3", "{}");

		service.install(registry);
		service.stop();

		assertEquals(Collections.singletonList("map3"), registry.paths());
		assertSame(service, registry.handlers.get("map3"));
	}

	@Test
	void commonAndSymbolSetRoutesAnswerWithVersionAndSymbolSets() throws Exception {
		JsonSettings symbolSets = JsonSettings.ofPairs("set", "labels");

		CommonHandlers.register(registry);
		SymbolSetHandlers.register(registry, symbolSets);

		assertEquals(AppVersion.getFullVersion(),
				registry.provide("version", Collections.<String, String>emptyMap()).getString("version", null));
		assertSame(symbolSets, registry.provide("symbolsets", Collections.<String, String>emptyMap()));
	}

	@Test
	void symbolRoutesAnswerFromTheLibraryAndRulesOfBlankNamedFolders() throws Exception {
		SymbolCustomizer symbols = SymbolCustomizerLoader.load("", appHome);
		RuleCustomizer rules = StyleCustomizerLoader.load("", appHome);

		SymbolHandlers.register(registry, symbols);
		SymbologyHandlers.register(registry, symbols, rules);
		StyleHandlers.register(registry, rules);

		Map<String, String> query = Collections.singletonMap("sidc", "SFGPU----------");
		JsonSettings found = registry.provide("symbols", query);
		assertEquals(Arrays.asList(symbols.getKeys()), Arrays.asList(found.getStrings("keys")));
		assertEquals(0, found.getStrings("symbols").length);
		JsonSettings symbology = registry.provide("symbology", query);
		assertFalse(symbology.contains("labels"));
		assertEquals(Collections.singletonList(""), Arrays.asList(symbology.getStrings("rules")),
				"the one rule loaded from the blank-named rule folder has the blank pattern");
		assertEquals(Arrays.asList("symbols", "symbology", "", ""), registry.registrations,
				"both symbol image routes have the blank path");

		SymbolHandlers.release();
		assertNull(registry.provide("symbols", query), "a released library answers with no content");
	}

	/** A service with no styled layers, in its own service home. */
	private Counters defaultService(String name, String index, String descriptorJson) throws Exception {
		File home = new File(new File(serviceHomes, "home" + index), name);
		assertTrue(home.mkdirs());
		File descriptorFile = new File(home, "descriptor.json");
		Files.write(descriptorFile.toPath(), descriptorJson.getBytes(StandardCharsets.UTF_8));
		ServiceDescriptor descriptor = ServiceDescriptor.load(descriptorFile);
		assertNotNull(descriptor);
		return new DefaultService(index, home, descriptor);
	}

	/** Route registry that keeps the path of each GET registration and the last handler of each path. */
	static final class RecordingRegistry implements RouteRegistry {
		final Map<String, Object> handlers = new LinkedHashMap<String, Object>();
		final List<String> registrations = new ArrayList<String>();

		@Override
		public Route secured(String path) {
			return open(path);
		}

		@Override
		public Route open(final String path) {
			return new Route() {
				@Override
				public Route get(ResponseProvider handler) {
					registrations.add(path);
					handlers.put(path, handler);
					return this;
				}

				@Override
				public Route getWith(RequestHandler handler) {
					registrations.add(path);
					handlers.put(path, handler);
					return this;
				}

				@Override
				public Route post(RequestHandler handler) {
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

		List<String> paths() {
			return new ArrayList<String>(handlers.keySet());
		}

		JsonSettings provide(String path, Map<String, String> parameters) throws Exception {
			return ((ResponseProvider) handlers.get(path)).provide(new QueryContext(path, parameters));
		}
	}

	/** Request with query parameters only. */
	static final class QueryContext implements RequestContext {
		private final String path;
		private final Map<String, String> parameters;

		QueryContext(String path, Map<String, String> parameters) {
			this.path = path;
			this.parameters = new HashMap<String, String>(parameters);
		}

		@Override
		public long getTimestamp() {
			return 0;
		}

		@Override
		public String getPath() {
			return path;
		}

		@Override
		public String getHeader(String name) {
			return null;
		}

		@Override
		public String getParameter(String name) {
			return parameters.get(name);
		}

		@Override
		public ResponseBody getSession() {
			return null;
		}

		@Override
		public String getCookie(String name) {
			return null;
		}
	}
}

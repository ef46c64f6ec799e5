/*
 * Collects route builders keyed by path and turns them into a request dispatcher. Callers register
 * a secured or open path, attach method handlers to the returned Route, and then call
 * buildDispatcher, which builds each collected builder into an Endpoint.
 */
package dk.garsanix.nanomap.error;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultRouteRegistry implements RouteRegistry {
	
	private final Settings settings;
	private final Map<String, RouteBuilder> routes = new HashMap<>();
	
	public DefaultRouteRegistry(Settings settings) {
		this.settings = settings;
	}

	@Override
	public Route secured(String path) {
		return route(path, true);
	}
	
	@Override
	public Route open(String path) {
		return route(path, false);
	}
	
	/**
	 * The first call for a path fixes its secured flag. A later call for the same path, whether
	 * secured or open, returns that same builder with its original flag.
	 */
	private Route route(String path, boolean secured) {
		RouteBuilder builder = routes.get(path);
		if (builder == null) {
			builder = new RouteBuilder(path, secured, settings);
			routes.put(path, builder);
		}
		return builder;
	}
	
	/**
	 * Throws IllegalArgumentException if any registered path has no handlers. Endpoint order
	 * follows HashMap iteration, not registration order.
	 */
	public RequestDispatcher buildDispatcher() {
		List<Endpoint> endpoints = new ArrayList<>();
		for (RouteBuilder builder : routes.values()) {
			endpoints.add(builder.build());
		}
		return new RouteDispatcher(endpoints);
	}

}

package dk.garsanix.nanomap.service;

import dk.garsanix.nanomap.error.RequestContext;
import dk.garsanix.nanomap.error.ResponseProvider;
import dk.garsanix.nanomap.error.RouteRegistry;
import dk.garsanix.nanomap.util.JsonSettings;

/**
 * Route of the symbol sets of the symbol library: the labels of the symbols under each key.
 */
public final class SymbolSetHandlers {

	private SymbolSetHandlers() {
	}

	/**
	 * @param context the route registry
	 * @param symbolSets the symbol sets, as the symbol library exports them
	 */
	public static void register(RouteRegistry context, final JsonSettings symbolSets) {
		context.open("").get(new ResponseProvider() {
			@Override
			public JsonSettings provide(RequestContext request) {
				return symbolSets;
			}
		});
	}
}

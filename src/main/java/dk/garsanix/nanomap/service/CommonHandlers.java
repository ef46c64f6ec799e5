/*
 * Registers one GET route whose response is a settings object holding the full application
 * version, built anew for each request.
 */
package dk.garsanix.nanomap.service;

import dk.garsanix.nanomap.AppVersion;
import dk.garsanix.nanomap.error.RequestContext;
import dk.garsanix.nanomap.error.ResponseProvider;
import dk.garsanix.nanomap.error.RouteRegistry;
import dk.garsanix.nanomap.util.JsonSettings;

/**
 * Routes common to every server: its version.
 */
public final class CommonHandlers {

	/**
	 * Never instantiated; the class only holds the static register method.
	 */
	private CommonHandlers() {
	}

	/**
	 * @param context the route registry
	 */
	public static void register(RouteRegistry context) {
		// The provider keeps no state, so every request gets the same version pair.
		context.open("").get(new ResponseProvider() {
			@Override
			public JsonSettings provide(RequestContext request) {
				return JsonSettings.ofPairs("", AppVersion.getFullVersion());
			}
		});
	}
}

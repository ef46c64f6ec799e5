package dk.garsanix.nanomap.service;

import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.error.RouteRegistry;
import dk.garsanix.nanomap.ms2525.RuleCustomizer;
import dk.garsanix.nanomap.ms2525.SymbolImageService;

/**
 * Routes of the symbol images drawn with the custom symbol rules.
 */
public final class StyleHandlers {

	private StyleHandlers() {
	}

	/**
	 * Mounts the symbol image service; its images are cached in a folder of the application home named by the
	 * hash of the rules, so that images drawn with other rules are not served.
	 * @param context the route registry
	 * @param styleCustomizer the custom symbol rules
	 */
	public static void register(RouteRegistry context, RuleCustomizer styleCustomizer) {
		new SymbolImageService(styleCustomizer, Scheduler.getFile(styleCustomizer.getHash())).registerRoutes(context);
	}
}

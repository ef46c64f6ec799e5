package dk.garsanix.nanomap.service;

import dk.garsanix.nanomap.error.RequestContext;
import dk.garsanix.nanomap.error.ResponseProvider;
import dk.garsanix.nanomap.error.RouteRegistry;
import dk.garsanix.nanomap.util.JsonSettings;

import java.util.List;

/**
 * Routes of the metadata of each running map service: the settings of its descriptor.
 */
public final class MetadataHandlers {

	private MetadataHandlers() {
	}

	/**
	 * @param context the route registry
	 * @param services the running map services
	 */
	public static void register(RouteRegistry context, List<Counters> services) {
		for (final Counters service : services) {
			context.open(service.getName() + "").get(new ResponseProvider() {
				@Override
				public JsonSettings provide(RequestContext request) {
					return service.getDescriptor().getSettings();
				}
			});
		}
	}
}

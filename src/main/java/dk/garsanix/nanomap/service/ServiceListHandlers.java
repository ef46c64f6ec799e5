package dk.garsanix.nanomap.service;

import dk.garsanix.nanomap.error.RequestContext;
import dk.garsanix.nanomap.error.ResponseProvider;
import dk.garsanix.nanomap.error.RouteRegistry;
import dk.garsanix.nanomap.util.JsonSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Route of the list of the running map services.
 */
public final class ServiceListHandlers {

	private ServiceListHandlers() {
	}

	/**
	 * @param context the route registry
	 * @param services the running map services
	 * @param startTime start time of the server, in seconds, that tells clients when it restarted
	 */
	public static void register(RouteRegistry context, final List<Counters> services, final int startTime) {
		context.open("").get(new ResponseProvider() {
			@Override
			public JsonSettings provide(RequestContext request) {
				List<String> names = new ArrayList<String>();
				for (Counters service : services) {
					names.add(service.getName());
				}
				JsonSettings list = JsonSettings.ofStrings("", names);
				list.putInt("", startTime);
				return list;
			}
		});
	}
}

package dk.garsanix.nanomap.error;

/**
 * Handlers of one route path, one per HTTP method.
 */
public interface Route {

	Route get(ResponseProvider handler);

	Route getWith(RequestHandler handler);

	Route post(RequestHandler handler);

	Route postWith(ResponseProvider handler);

	Route put(RequestHandler handler);

	Route delete(RequestHandler handler);
}

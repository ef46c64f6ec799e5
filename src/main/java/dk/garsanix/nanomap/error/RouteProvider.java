package dk.garsanix.nanomap.error;

/**
 * A service that registers its routes.
 */
public interface RouteProvider {

	void registerRoutes(RouteRegistry routing);
}

package dk.garsanix.nanomap.service;

import dk.garsanix.nanomap.error.RequestContext;
import dk.garsanix.nanomap.error.RequestHandler;
import dk.garsanix.nanomap.error.Responses;
import dk.garsanix.nanomap.error.RouteRegistry;
import dk.garsanix.nanomap.http.HttpResponse;
import dk.garsanix.nanomap.tile.Tile;
import dk.garsanix.nanomap.tile.TileProvider;
import dk.garsanix.nanomap.tile.TileRequest;
import dk.garsanix.nanomap.tile.TileScheme;
import dk.garsanix.nanomap.tile.TileSchemes;
import dk.garsanix.nanomap.util.ServiceDescriptor;

import java.io.File;

/**
 * Base of one running map service: the map of one service home, served as tiles through the route registry.
 */
public abstract class Counters implements RequestHandler {

	/** count of service starts after reloads */
	public static int startCount;

	private final String name;
	private final ServiceDescriptor descriptor;

	/**
	 * @param serviceIndex suffix that tells apart services of the same name in different service homes
	 * @param serviceHome folder of the service
	 * @param descriptor descriptor of the service
	 */
	protected Counters(String serviceIndex, File serviceHome, ServiceDescriptor descriptor) {
		this.name = serviceHome.getName() + serviceIndex;
		this.descriptor = descriptor;
	}

	/**
	 * @return the unique name of this service, the path of its route
	 */
	public String getName() {
		return name;
	}

	public ServiceDescriptor getDescriptor() {
		return descriptor;
	}

	/**
	 * @return source of the map tiles of this service
	 */
	protected abstract TileProvider getTileProvider();

	/**
	 * @return the tile scheme that the tile numbers of a request refer to
	 */
	protected TileScheme getTileScheme() {
		return TileSchemes.mercatorScheme;
	}

	/**
	 * Registers the route of this service: the tile of zoom level z, column x and row y.
	 * @param context the route registry
	 */
	public void install(RouteRegistry context) {
		context.open(name).getWith(this);
	}

	@Override
	public HttpResponse handle(RequestContext context) {
		int z = Integer.parseInt(context.getParameter(""));
		int x = Integer.parseInt(context.getParameter(""));
		int y = Integer.parseInt(context.getParameter(""));
		Tile tile = getTileScheme().level(z).tileAt(x, y);
		return Responses.respondOptional(context, tile != null ? getTileProvider().fetch(new TileRequest(), tile) : null);
	}

	/**
	 * Releases the data of this service.
	 */
	public void stop() {
	}
}

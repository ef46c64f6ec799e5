/*
 * Supplies Java SE graphics and HTTP to the library: the one RenderFactory created with the
 * instance is returned on every call, and each getHttpCache call builds a new HttpFetcher.
 */
package dk.garsanix.nanomap;

import dk.garsanix.nanomap.geom.GraphicsFactory;
import dk.garsanix.nanomap.geom.awt.RenderFactory;
import dk.garsanix.nanomap.http.Fetcher;
import dk.garsanix.nanomap.http.HttpFetcher;
import dk.garsanix.nanomap.log.Journal;
import dk.garsanix.nanomap.ssl.ConnectionConfigurator;

/**
 * The Java SE platform: AWT graphics and HTTP over {@link java.net.HttpURLConnection}.
 */
public class JavaSENanoMapPlatform implements NanoMapPlatform {

	private static final int HTTP_TIMEOUT_MILLIS = 30000;

	private final GraphicsFactory graphicsFactory = new RenderFactory();

	/**
	 * One journal per instance, shared by every fetcher this instance builds.
	 */
	private final Journal httpLog = Journal.create();

	private JavaSENanoMapPlatform() {
	}

	public static NanoMapPlatform create() {
		return new JavaSENanoMapPlatform();
	}

	@Override
	public GraphicsFactory getGraphicsFactory() {
		return graphicsFactory;
	}

	@Override
	public Fetcher getHttpCache(ConnectionConfigurator configurator) {
		// A new fetcher on each call; the configurator may be null.
		return new HttpFetcher(HTTP_TIMEOUT_MILLIS, HTTP_TIMEOUT_MILLIS, null, configurator, httpLog);
	}
}

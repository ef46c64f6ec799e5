package dk.garsanix.nanomap.net;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.http.Fetcher;
import dk.garsanix.nanomap.proj.DatumId;

/**
 * A map source served over HTTP.
 */
public abstract class RemoteMapSource {

    /**
     * @param fetcher the HTTP client of the source
     */
    protected RemoteMapSource(Fetcher fetcher) {
    }

    /**
     * @param width width of the map in pixels
     * @param height height of the map in pixels
     * @param x column of the pixel
     * @param y row of the pixel
     * @return the URL of the feature info at the pixel of the map of the bounds, or null
     */
    public abstract String getFeatureInfoUrl(DatumId projection, BoundingBox bounds, int width, int height, int x, int y);
}

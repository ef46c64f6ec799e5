package dk.garsanix.nanomap.raster;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.Envelope;
import dk.garsanix.nanomap.util.BoundingBoxUtils;
import dk.garsanix.nanomap.util.JsonSettings;

/**
 * Reads and writes the placement of a raster item as settings.
 */
public class ItemSettings {

    // Setting key of the extent (minX, minY, maxX, maxY); its text is not in the tree.
    private static final String EXTENT = "";

    /**
     * Places the item on the extent the settings give, if any, in its own projection.
     *
     * @return the settings of the item after the change
     */
    public static JsonSettings apply(RasterImage item, JsonSettings settings) {
        double[] extent = settings.getDoubles(EXTENT, null);
        GeoReference reference = item.getGeoReference();
        if (extent != null && extent.length == 4 && reference != null) {
            item.setGeoReference(GeoReference.create(reference.getProjection(), Envelope.createFrom(extent[0], extent[1], extent[2], extent[3]), item.getWidth(), item.getHeight()));
        }
        JsonSettings result = new JsonSettings();
        BoundingBox bounds = item.boundsFor(item.getGeoReference() != null ? item.getGeoReference().getProjection() : null);
        if (bounds != null) {
            result.putDoubles(EXTENT, BoundingBoxUtils.toMinMaxArray(bounds));
        }
        return result;
    }
}

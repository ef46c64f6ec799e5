package dk.garsanix.nanomap.support;

import dk.garsanix.nanomap.proj.DatumId;
import dk.garsanix.nanomap.proj.Projection;
import dk.garsanix.nanomap.proj.ProjectionRegistry;

/**
 * Axis order of coordinate reference systems.
 */
public class GeoUtils {

    private static final String EPSG = "EPSG";

    /**
     * Tells whether the first axis of the CRS is easting (longitude).
     * Geographic CRSs of the EPSG registry list latitude first; all others
     * list easting first.
     *
     * @param crs a CRS, or null
     * @return false only for an EPSG geographic CRS
     */
    public static boolean isEastingFirst(DatumId crs) {
        if (crs == null || !EPSG.equalsIgnoreCase(crs.getName())) {
            return true;
        }
        Projection projection = ProjectionRegistry.getProjection(crs);
        // the world period of a geographic CRS is 360 degrees
        return projection == null || projection.getWorldSize() != 360.0;
    }

    /**
     * Tells whether the first axis of the CRS is latitude (northing).
     *
     * @param crs a CRS, or null
     * @return true only for an EPSG geographic CRS
     */
    public static boolean isLatitudeFirst(DatumId crs) {
        return !isEastingFirst(crs);
    }
}

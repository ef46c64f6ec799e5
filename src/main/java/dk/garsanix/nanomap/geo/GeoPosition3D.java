package dk.garsanix.nanomap.geo;

import dk.garsanix.nanomap.RetainedAnnotation;

/**
 * GeoPosition3D is a GeoPosition with an altitude.
 */
@RetainedAnnotation
public class GeoPosition3D extends GeoPosition {
    private double altitude;

    /**
     * GeoPosition3D from latitude/longitude/altitude
     *
     * @param latitude  Latitude in degrees north
     * @param longitude Longitude in degrees east
     * @param altitude  Altitude
     */
    @RetainedAnnotation
    public GeoPosition3D(double latitude, double longitude, double altitude) {
        super(latitude, longitude);
        this.altitude = altitude;
    }

    /**
     * Get altitude as float
     */
    @RetainedAnnotation
    public float getZ() {
        return (float) altitude;
    }
}

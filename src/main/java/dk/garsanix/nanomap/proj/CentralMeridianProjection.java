package dk.garsanix.nanomap.proj;

import dk.garsanix.nanomap.geo.DefaultPoint;
import dk.garsanix.nanomap.geo.Envelope;
import dk.garsanix.nanomap.geometry2.Geometry;
import dk.garsanix.nanomap.geometry2.Paths;

/**
 * Base of the cylindrical projections about a central meridian, valid one turn of longitude
 * around it and between two latitudes.
 */
public abstract class CentralMeridianProjection extends Projection2 implements BoundedLongitudeProjection {

    private final double minLat;

    private final double maxLat;

    private Geometry shape;

    protected CentralMeridianProjection(ReferenceEllipsoid ellipsoid, DatumId datumId, double minLat, double maxLat) {
        super(ellipsoid, datumId);
        this.minLat = minLat;
        this.maxLat = maxLat;
    }

    /**
     * @return the longitude of the central meridian in degrees
     */
    public abstract double getCentralLongitude();

    /**
     * Builds the shape, the projected rectangle from the central meridian -180 to +180 and from
     * the minimum to the maximum latitude. The subclasses call it last in their constructor,
     * once their parameters are set.
     */
    protected void initEnvelope() {
        double centralLongitude = getCentralLongitude();
        DefaultPoint lowerLeft = new DefaultPoint();
        DefaultPoint upperRight = new DefaultPoint();
        doProject(new DefaultPoint(centralLongitude - 180, minLat), lowerLeft);
        doProject(new DefaultPoint(centralLongitude + 180, maxLat), upperRight);
        shape = Paths.rectangle(Envelope.createFrom(lowerLeft.getX(), lowerLeft.getY(), upperRight.getX(), upperRight.getY()));
    }

    @Override
    public Geometry getShape() {
        return shape;
    }

    @Override
    public CentralMeridian getCentralMeridianObject() {
        return new CentralMeridian(getCentralLongitude());
    }

    @Override
    public boolean containsLonLat(double lon, double lat) {
        return minLat <= lat && lat <= maxLat;
    }
}

/*
 * Wraps a GDAL spatial reference, built from an EPSG code or a WKT string, as a projection whose
 * points are converted to and from a shared WGS 1984 reference. The static factories import the
 * definition, and create keeps only projected or geographic references, choosing the world period
 * from that kind. The two transformations are built lazily on first use and cached per instance.
 * The synchronized project and unproject methods create and use them under the instance lock, and
 * reject any non-finite result.
 */
package dk.garsanix.nanomap.proj;

import dk.garsanix.nanomap.geo.MutablePoint;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry2.Geometry;

import org.gdal.gdal.gdal;
import org.gdal.osr.CoordinateTransformation;
import org.gdal.osr.SpatialReference;

/**
 * Map projection wrapping an opaque, externally defined spatial reference.
 * Since we have no control over the definition, the projections will be
 * treated as globally valid. The false easting is
 * assumed to be one full wrap-around for projected CRS and 360 degrees for
 * geographic CRS.
 */
public class GdalProjection extends Projection2 {
    /**
     * Target of forward transforms and source of inverse ones; create sets its axis mapping before
     * the constructor runs.
     */
    private final SpatialReference reference;
    private final double period;
    /**
     * Null until the first forward projection; inverse transforms use toGeographic, cached the
     * same way.
     */
    private CoordinateTransformation toProjected;
    private CoordinateTransformation toGeographic;

    /**
     * Creates a projection from an EPSG Geodetic Parameter Set code.
     */
    static Projection fromEpsg(int epsgCode) {
        try {
            // The handler stays installed only for the import: the finally block pops it on every
            // path, including the early return and a thrown error.
            gdal.PushErrorHandler(labels[1]);
            SpatialReference spatialReference = new SpatialReference();
            // GDAL returns 0 on success; any other code falls through to the null result.
            if (spatialReference.ImportFromEPSG(epsgCode) == 0) {
                spatialReference.SetAxisMappingStrategy(0);
                return create(new DatumId(labels[2], Integer.toString(epsgCode)), spatialReference);
            }
        } catch (Throwable e) {
            // catch and ignore exceptions
        } finally {
            gdal.PopErrorHandler();
        }
        // Null when the code does not import, when create rejects the reference, or when anything
        // is thrown.
        return null;
    }

    /**
     * Creates a projection from a WKT string.
     */
    static Projection fromWkt(String wkt) {
        // Unlike fromEpsg, no error handler is pushed and nothing is caught, so an exception from
        // the import reaches the caller.
        if (wkt != null) {
            SpatialReference spatialReference = new SpatialReference();
            if (spatialReference.ImportFromWkt(wkt) == 0) {
                return create(new DatumId(labels[0], wkt), spatialReference);
            }
        }
        return null;
    }

    /**
     * Returns null for a reference that is neither projected nor geographic, so both factories
     * also yield null then.
     */
    private static GdalProjection create(DatumId datum, SpatialReference reference) {
        if (reference.IsProjected() == 1) {
            reference.SetAxisMappingStrategy(0);
            // One full turn of the WGS 1984 equator in the ellipsoid's axis units; for an axis of
            // 6378137 this is about 40075017.
            return new GdalProjection(datum, reference, Math.PI * 2 * ReferenceEllipsoid.WGS_1984.getSemiMajorAxis());
        }
        if (reference.IsGeographic() == 1) {
            reference.SetAxisMappingStrategy(0);
            return new GdalProjection(datum, reference, 360.0);
        }
        return null;
    }

    private GdalProjection(DatumId datum, SpatialReference reference, double period) {
        super(ReferenceEllipsoid.WGS_1984, datum);
        this.reference = reference;
        this.period = period;
    }

    /**
     * Called only from the synchronized doProject, so the transformation is created at most once
     * per instance.
     */
    private CoordinateTransformation forwardTransform() {
        if (null == toProjected) {
            toProjected = CoordinateTransformation.CreateCoordinateTransformation(wgs84, reference);
        }
        return toProjected;
    }

    private CoordinateTransformation inverseTransform() {
        if (null == toGeographic) {
            toGeographic = CoordinateTransformation.CreateCoordinateTransformation(reference, wgs84);
        }
        return toGeographic;
    }

    // test for infinity and NaN values
    private static boolean isFinite(double value) {
        return !Double.isInfinite(value) && !Double.isNaN(value);
    }

    @Override
    public double getWorldSize() {
        return period;
    }

    @Override
    public Geometry getShape() {
        // Null because no validity outline exists for an externally defined reference.
        return null;
    }

    @Override
    protected boolean isValid(double x, double y) {
        return true;
    }

    @Override
    protected synchronized boolean doProject(Point geographic, MutablePoint projected) {
        // TransformPoint writes x, y and z into this array; only the first two are read.
        double[] xy = new double[3];
        // The point's y is passed first, then its x.
        forwardTransform().TransformPoint(xy, geographic.getY(), geographic.getX());
        projected.setLocation(xy[0], xy[1]);
        if (isFinite(xy[0]) && isFinite(xy[1])) {
            projected.setLocation(xy[0], xy[1]);
            return true;
        }
        return false;
    }

    @Override
    protected synchronized boolean doUnproject(double x, double y, MutablePoint geographic) {
        double[] yx = new double[3];
        inverseTransform().TransformPoint(yx, x, y);
        if (isFinite(yx[0]) && isFinite(yx[1])) {
            // Swaps back: index 1 becomes the geographic x and index 0 the y.
            geographic.setLocation(yx[1], yx[0]);
            return true;
        }
        return false;
    }

    // WGS 1984
    private static final SpatialReference wgs84;
    static {
        // One static reference serves as the geographic side of every instance's transforms.
        wgs84 = new SpatialReference();
        wgs84.ImportFromEPSG(4326);
    }

    private static final String[] labels = {"", "", ""};
}

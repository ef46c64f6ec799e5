package org.gdal.osr;

import org.locationtech.proj4j.CoordinateTransform;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.ProjCoordinate;

/**
 * Stand-in for GDAL's Java binding (org.gdal:gdal): transforms points between two
 * {@link SpatialReference}s through proj4j, in the axis order of each reference. Only the members this
 * project calls.
 */
public class CoordinateTransformation {

    private static final CoordinateTransformFactory factory = new CoordinateTransformFactory();

    private final SpatialReference source;
    private final SpatialReference target;
    private final CoordinateTransform transform;

    private CoordinateTransformation(SpatialReference source, SpatialReference target) {
        this.source = source;
        this.target = target;
        this.transform = factory.createTransform(source.crs, target.crs);
    }

    /** @return the transformation, or null when either reference is empty */
    public static CoordinateTransformation CreateCoordinateTransformation(SpatialReference source, SpatialReference target) {
        if (source == null || target == null || source.crs == null || target.crs == null) {
            return null;
        }
        return new CoordinateTransformation(source, target);
    }

    /** Writes the transformed point to out[0], out[1] (and 0 to out[2]); infinity when it fails. */
    public void TransformPoint(double[] out, double x, double y) {
        ProjCoordinate in = source.isLatitudeFirst() ? new ProjCoordinate(y, x) : new ProjCoordinate(x, y);
        ProjCoordinate result = new ProjCoordinate();
        try {
            transform.transform(in, result);
        } catch (RuntimeException e) {
            result.x = Double.POSITIVE_INFINITY;
            result.y = Double.POSITIVE_INFINITY;
        }
        out[0] = target.isLatitudeFirst() ? result.y : result.x;
        out[1] = target.isLatitudeFirst() ? result.x : result.y;
        if (out.length > 2) {
            out[2] = 0;
        }
    }
}

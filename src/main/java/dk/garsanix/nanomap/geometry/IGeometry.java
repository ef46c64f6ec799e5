package dk.garsanix.nanomap.geometry;

import dk.garsanix.nanomap.RetainedAnnotation;
import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.Point;

/**
 * Interface for geometries
 *
 */
@RetainedAnnotation
public interface IGeometry {

    /**
     * Get the bounds of this geometry
     * @return the bounding box of the geometry
     */
    @RetainedAnnotation
    BoundingBox getGeoBounds();


    /**
     * Checks whether the geometry contains the Point with the geo coordinates geoX and geoY.
     */
    @RetainedAnnotation
    boolean containsPoint(double geoX, double geoY);

    /**
     * Checks whether the geometry contains the Point with the geo coordinates represented by the geo point.
     */
    @RetainedAnnotation
    boolean containsPoint(Point geoPoint);
}

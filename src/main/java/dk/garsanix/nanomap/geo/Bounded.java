/*
 * Exposes an axis-aligned extent as minimum and maximum x and y plus width and height;
 * implementers supply all six values.
 */
package dk.garsanix.nanomap.geo;

import dk.garsanix.nanomap.RetainedAnnotation;

/**
 * Something with an axis-aligned extent.
 */
@RetainedAnnotation
public interface Bounded {
    @RetainedAnnotation
    double getMinX();

    @RetainedAnnotation
    double getMinY();

    @RetainedAnnotation
    double getMaxX();

    @RetainedAnnotation
    double getMaxY();

    @RetainedAnnotation
    double getWidth();

    @RetainedAnnotation
    double getHeight();
}

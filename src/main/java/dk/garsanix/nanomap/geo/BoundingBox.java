/*
 * Extends an axis-aligned extent with containment and intersection tests that accept another box,
 * any Bounded, raw minimum and maximum corners, or a single point, and adds the centre of the box.
 */
package dk.garsanix.nanomap.geo;

import dk.garsanix.nanomap.RetainedAnnotation;

/**
 * An axis-aligned box supporting containment and intersection tests.
 */
@RetainedAnnotation
public interface BoundingBox extends Bounded {
    @RetainedAnnotation
    boolean contains(BoundingBox bb);

    @RetainedAnnotation
    boolean contains(Bounded bd);

    @RetainedAnnotation
    boolean contains(double otherMinX, double otherMinY, double otherMaxX, double otherMaxY);

    /**
     * Takes only two coordinates, so it tests a single position given as x then y, not a box.
     */
    @RetainedAnnotation
    boolean contains(double otherMinX, double otherMinY);

    @RetainedAnnotation
    boolean contains(Point otherPoint);

    @RetainedAnnotation
    boolean intersects(double otherMinX, double otherMinY, double otherMaxX, double otherMaxY);

    @RetainedAnnotation
    boolean intersects(Bounded bd);

    @RetainedAnnotation
    boolean intersects(BoundingBox bb);

    @RetainedAnnotation
    double getCenterX();

    @RetainedAnnotation
    double getCenterY();

    /**
     * These six getters repeat the Bounded signatures unchanged and only add the annotation at
     * this level.
     */
    @Override
    @RetainedAnnotation
    double getMinX();

    @Override
    @RetainedAnnotation
    double getMinY();

    @Override
    @RetainedAnnotation
    double getMaxX();

    @Override
    @RetainedAnnotation
    double getMaxY();

    @Override
    @RetainedAnnotation
    double getWidth();

    @Override
    @RetainedAnnotation
    double getHeight();
}

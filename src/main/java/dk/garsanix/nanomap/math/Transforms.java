package dk.garsanix.nanomap.math;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.DefaultPoint;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geo.ScaleResult;
import dk.garsanix.nanomap.geom.Affine;

/**
 * Factory for creating transformations and operations.
 *
 * @see CoordinateOperation
 */
public class Transforms {

    /**
     * Compute the area scale (square root of area scale) of the transformation
     * from world coordinates to pixel width x height.
     */
    public static double areaScale(
        final int pixelWidth, final int pixelHeight, final BoundingBox bbox) {
        return Math.sqrt(
            pixelWidth * pixelHeight /
            (bbox.getWidth() * bbox.getHeight()));
    }

    /** Affine transform from world coordinates to pixels.
     *
     * @param bounds world coordinate bounding box to be visible in pixel
     *   coordinates of pixelWidth * pixelHeight.
     */
    public static Transformation worldToPixel(
        final int pixelWidth, final int pixelHeight, final BoundingBox bounds)
    {
        final double sx = pixelWidth / bounds.getWidth();
        final double sy = -pixelHeight / bounds.getHeight();
        return fromCoefficients(sx, 0, -bounds.getMinX() * sx,
            0, sy, -bounds.getMaxY() * sy);
    }

    /**
     * Scales with a regular scale for x and y (SX). Pivot in absolute 0/0.
     */
    public static AffineTransform2 scaleToBox(
        final double scale,
        final BoundingBox bounds)
    {
        return fromCoefficients(
            scale, 0, bounds.getMinX(),
            0, -scale, bounds.getMaxY());
    }

    /** Affine transform from pixels to world coordinates.
     *
     * @param bounds world coordinate bounding box to be visible in pixel
     *   coordinates of pixelWidth * pixelHeight.
     */
    public static AffineTransform2 pixelToWorld(
        final int pixelWidth, final int pixelHeight, final BoundingBox bounds)
    {
        final double sx = bounds.getWidth() / pixelWidth;
        final double sy = bounds.getHeight() / pixelHeight;
        return fromCoefficients(sx, 0, bounds.getMinX(),
            0, -sy, bounds.getMaxY());
    }

    /** Affine transform from world coordinates relative to box center to
     * pixels with 0/0 in view center.
     *
     * @param bounds world coordinate bounding box to be visible in pixel
     *   coordinates of pixelWidth * pixelHeight.
     */
    public static AffineTransform2 centeredView(
        final int pixelWidth, final int pixelHeight, final BoundingBox bounds)
    {
        final double sx = pixelWidth / bounds.getWidth();
        final double sy = pixelHeight / bounds.getHeight();
        return fromCoefficients(sx, 0, -bounds.getCenterX() * sx,
            0, -sy, bounds.getCenterY() * sy);
    }

    public static AffineTransform2 fromCoefficients(
        double m00, double m01, double trX,
        double m10, double m11, double trY
        )
    {
        return new AffineTransform2(new Affine( m00, m01, trX, m10, m11, trY ));
    }

    public static AffineTransform2 fromParams( final Affine aff ) {
        return new AffineTransform2(aff);
    }

    public static Transformation wrap(CoordinateOperation operation) {
        return operation == IdentityOperation.INSTANCE ? AffineTransform2.IDENTITY :
            new ChainedTransform(null, operation, null, true);
    }

    public static Transformation wrapInverse(CoordinateOperation operation)
    {
        return operation == IdentityOperation.INSTANCE ? AffineTransform2.IDENTITY :
            new ChainedTransform(null, operation, null, false);
    }

    public static Transformation cachedOperation(int margin, int width,
        int height, Transformation t)
    {
        final double[] values = new double[width * height * 2];
        final byte[] eval = new byte[width * height];
        final CoordinateOperation op = t.getOperation();
        return wrapInverse(new CachingOperation(margin, width, eval, op, values));
    }

    public static Point transformPointBy(ScaleResult w, Point p)
    {
        if (w != null && p != null) {
            DefaultPoint r = new DefaultPoint();
            if (w.forwardAt(0.0).getOperation().transform(p, r)) {
                return r;
            }
        }
        return null;
    }

    public static Point transformPoint(CoordinateOperation t, Point p)
    {
        if (t != null) {
            if (p != null) {
                DefaultPoint r = new DefaultPoint();
                return t.transform(p, r) ? r : null;
            }
            return null;
        }
        return p != null ? new DefaultPoint(p.getX(), p.getY()) : null;
    }
}

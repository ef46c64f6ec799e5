package dk.garsanix.nanomap.math;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.Envelope;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geo.PointList;

/**
 * Set of useful geometric functions.
 */
public class Geometry
{
    /**
     * Estimated average screen resolution, in pixels per meter.
     */
    public static double getMetricPixelSize(BoundingBox bb, int width, int height)
    {
        return Math.sqrt((width / (111195.05230826487 * bb.getWidth() * MoreMath.cosDeg(bb.getCenterY()))) *
                         (height / (111195.05230826487 * bb.getHeight()))
                        );
    }

    /**
     * Estimate of the average size of a pixel on screen, in degrees longitude/latitude.
     */
    public static double getPixelSize(BoundingBox bb, int width, int height)
    {
        double area = bb.getWidth() * bb.getHeight();
        return Math.sqrt(area / (width * height));
    }

    /**
     * Calculate the area of a quadrilateral or polygon.
     * Area calculations using vector cross products:
     * Area = 1/2 * Sum[Xi * Yi+1 - Xi+1 * Yi]
     */
    public static double polygonArea(PointList polyPoints)
    {
        double twoArea = 0;
        int prev = polyPoints.length() - 1;
        for (int i = 0; i < polyPoints.length(); i++) {
            Point point = polyPoints.get(i);
            Point prevPoint = polyPoints.get(prev);
            twoArea = twoArea + point.getX() * prevPoint.getY() - point.getY() * prevPoint.getX();
            prev = i;
        }
        return Math.abs(twoArea / 2);
    }

    /**
     * Calculate the total length of a polyline (using simple XY distances),
     * optionally starting from the last point.
     */
    public static double polylineLength(PointList polyPoints, boolean fromEnd)
    {
        double totalLength = 0;
        if (polyPoints.length() > 1) {
            Point prevPoint = fromEnd ? polyPoints.getLast() : polyPoints.getFirst();
            for (int i = 0; i < polyPoints.length(); i++) {
                Point point = polyPoints.get(i);
                double dx = point.getX() - prevPoint.getX();
                double dy = point.getY() - prevPoint.getY();
                totalLength += Math.sqrt(dx * dx + dy * dy);
                prevPoint = point;
            }
        }
        return totalLength;
    }

    /**
     * Calculate the square of the distance between two points.
     */
    public static double squaredDistance(Point p1, Point p2)
    {
        double deltaX = (p2.getX() - p1.getX());
        double deltaY = (p2.getY() - p1.getY());
        return deltaX * deltaX + deltaY * deltaY;
    }

    /**
     * Calculate the square of the distance between two points.
     */
    public static double squaredDistanceCoords(double x1, double y1, double x2, double y2)
    {
        double deltaX = (x2 - x1);
        double deltaY = (y2 - y1);
        return deltaX * deltaX + deltaY * deltaY;
    }

    /**
     * Scale a bounding box around its center.
     */
    public static BoundingBox scaleAroundCenter(BoundingBox bb, double factor)
    {
        double newWidth = bb.getWidth() * factor;
        double newHeight = bb.getHeight() * factor;
        return new Envelope(bb.getCenterX() - newWidth / 2, bb.getCenterY() - newHeight / 2, newWidth, newHeight);
    }

    /**
     * Grow a bounding box by a fixed amount on each side.
     */
    public static BoundingBox grow(BoundingBox bb, double delta)
    {
        return new Envelope(bb.getMinX() - delta, bb.getMinY() - delta, bb.getWidth() + 2 * delta, bb.getHeight() + 2 * delta);
    }

    /**
     * Grow a bounding box by a fraction of its size.
     */
    public static BoundingBox growByFraction(BoundingBox bb, double factor)
    {
        if (factor == 0) {
            return bb;
        } else {
            double dx = factor / 2 * bb.getWidth(), dy = factor / 2 * bb.getHeight();
            return new Envelope(bb.getMinX() - dx, bb.getMinY() - dy, bb.getWidth() + 2 * dx, bb.getHeight() + 2 * dy);
        }
    }
    
    /**
     * Check if a line segment (from (x0, y0) to (x1, y1)) intersects the given bounding box.
     */
    public static boolean segmentIntersectsBox(double x0, double y0, double x1, double y1, BoundingBox box) 
    {
        // Find the (Ax, Ay) center of the bounding box and its half-width-lengths (Wx, Wy):
        double Ax = box.getCenterX(), Ay = box.getCenterY();
        double Wx = box.getMaxX() - Ax, Wy = box.getMaxY() - Ay;

        // Find the (Bx, By) center of the line segment and its half-width-lengths (Hx, Hy):
        double Bx = (x0 + x1) * 0.5,    By = (y0 + y1) * 0.5;
        double Hx = x1 - Bx,            Hy = y1 - By;

        // Segment center relative to the box center:
        double Vx = Bx - Ax,            Vy = By - Ay;

        // Get |Hx| and |Hy|:
        double dHx = Math.abs(Hx),      dHy = Math.abs(Hy);

        // Get the sum of the max potential separating radii between the objects along the x and y axes:
        double R1 = Wx + dHx,           R2 = Wy + dHy;

        // Separating axis tests along the x and y axes:
        if (Math.abs(Vx) > R1) return false;
        if (Math.abs(Vy) > R2) return false;

        // Separating axis test along the segment's normal, with a tiny epsilon:
        return  Math.abs(Vx * Hy - Vy * Hx)
                <= Wx * (dHy + 0.00000000000000000001)
                + Wy * (dHx  + 0.00000000000000000001);
    }
}

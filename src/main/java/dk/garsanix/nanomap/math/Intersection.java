package dk.garsanix.nanomap.math;

import dk.garsanix.nanomap.geo.DefaultPoint;

/**
 * Intersection of line segments.
 */
public class Intersection
{
    /**
     * Intersects the segment (x1, y1)-(x2, y2) with the segment (x3, y3)-(x4, y4), end points
     * included.
     *
     * @param result receives the intersection point
     * @return true if the segments intersect in one point; false if they do not, or are parallel
     */
    public static boolean segmentIntersection(double x1, double y1, double x2, double y2,
            double x3, double y3, double x4, double y4, DefaultPoint result)
    {
        double dx1 = x2 - x1, dy1 = y2 - y1;
        double dx2 = x4 - x3, dy2 = y4 - y3;
        double denominator = dx1 * dy2 - dy1 * dx2;
        if (denominator == 0.0)
            return false;
        double s = ((x3 - x1) * dy2 - (y3 - y1) * dx2) / denominator;
        double t = ((x3 - x1) * dy1 - (y3 - y1) * dx1) / denominator;
        if (s < 0.0 || s > 1.0 || t < 0.0 || t > 1.0)
            return false;
        result.setLocation(x1 + s * dx1, y1 + s * dy1);
        return true;
    }
}

package dk.garsanix.nanomap.geo;

/**
 * Measures the distance between the points that an intersection segment picks on two paths.
 */
class SegmentDistance {
    private DistanceFunction metric;
    private double tolerance;
    private ParametricPath pathA;
    private ParametricPath pathB;
    private DefaultPoint pointA = new DefaultPoint();
    private DefaultPoint pointB = new DefaultPoint();

    SegmentDistance(DistanceFunction metric, double tolerance, ParametricPath pathA, ParametricPath pathB) {
        this.metric = metric;
        this.tolerance = tolerance;
        this.pathA = pathA;
        this.pathB = pathB;
    }

    /**
     * @return The distance between the first path's point at {@link IntersectionSegment#paramA} and the second's at {@link IntersectionSegment#paramB}.
     */
    double distanceBetween(IntersectionSegment c) {
        pathA.getPoint(c.paramA, pointA);
        pathB.getPoint(c.paramB, pointB);
        return metric.distance(pointA, pointB);
    }

    /**
     * @return True if the distance between the first path's point at {@link IntersectionSegment#paramA} and the second's at {@link IntersectionSegment#paramB} is less than the tolerance.
     */
    boolean withinTolerance(IntersectionSegment c) {
        return distanceBetween(c) < tolerance;
    }
}

package dk.garsanix.nanomap.geo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Computes all intersections between two paths.  Implemented by subdividing the intersection segments until
 * the distance between the points found on each path is less than the specified tolerance.
 * <p/>
 * WARNING:  The search aborts on detection of collinear segments.
 *
 * @see PathGap
 */
public class PathIntersections implements Iterable<PathGap> {
    private DefaultPoint startA = new DefaultPoint();
    private DefaultPoint endA = new DefaultPoint();
    private DefaultPoint startB = new DefaultPoint();
    private DefaultPoint endB = new DefaultPoint();
    private DefaultPoint intersectionPoint = new DefaultPoint();
    private double[] params = new double[2];
    private SegmentDistance distance;
    private ParametricPath pathA;
    private ParametricPath pathB;
    private List<PathGap> results;
    private boolean failed = false;
    private DistanceFunction metric;
    private double tolerance;
    private static RuntimeException parallelException = new RuntimeException();
    private static final String separator = unscramble("");

    // Strings are stored XOR-scrambled with a five-character key.
    private static String unscramble(String scrambled) {
        char[] chars = scrambled.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 74;
                    break;
                case 1:
                    key = 30;
                    break;
                case 2:
                    key = 126;
                    break;
                case 3:
                    key = 50;
                    break;
                default:
                    key = 18;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static PathIntersections create(ParametricPath pathA, ParametricPath pathB) {
        return new PathIntersections(SphericalDistance.DEFAULT, 0.00001, pathA, pathB);
    }

    public PathIntersections(DistanceFunction metric, double tolerance, ParametricPath pathA, ParametricPath pathB) {
        this.distance = new SegmentDistance(metric, tolerance, pathA, pathB);
        this.pathA = pathA;
        this.pathB = pathB;
        this.metric = metric;
        this.tolerance = tolerance;
    }

    public int size() {
        return computeIntersections().size();
    }

    public PathGap get(int i) {
        return computeIntersections().get(i);
    }

    @Override
    public Iterator<PathGap> iterator() {
        return computeIntersections().iterator();
    }

    private List<PathGap> computeIntersections() {
        if (results == null) {
            results = new ArrayList<PathGap>();
            try {
                List<IntersectionSegment> sample = sampleIntersections(new ParametricPathVertices(pathA), new ParametricPathVertices(pathB), true);
                for (IntersectionSegment c : sample) {
                    subdivide(c);
                }
            } catch (RuntimeException ex) {
                failed = true; // Collinear segments abort the search; intersections found so far are kept.
            }
        }
        return results;
    }

    /**
     * Adds the intersection to the result unless one closer than the tolerance is already there.
     */
    private void addIntersection(IntersectionSegment c) {
        for (PathGap gap : results) {
            if (metric.distance(gap.getJunction(), c.point) < tolerance) return;
        }
        PathGap newMatch = new PathGap(metric, pathA, pathB, c.paramA, c.paramB, c.point);
        results.add(newMatch);
    }

    private void subdivide(IntersectionSegment c) {
        if (distance.withinTolerance(c)) { // Close enough, just add to result
            addIntersection(c);
        } else { // Sample the segments more finely
            List<IntersectionSegment> sample2 = sampleIntersections(new PathSampler(2, pathA, c.startA, c.endA), new PathSampler(2, pathB, c.startB, c.endB), false);
            if (!sample2.isEmpty()) { // Intersection found within original segments
                for (IntersectionSegment c2 : sample2) {
                    if (!c.isSameAs(c2)) subdivide(c2);
                }
            } else {
                // Nothing found within the segments, so search a slightly widened range.
                double deltaA = (c.endA - c.startA) / 10;
                double deltaB = (c.endB - c.startB) / 10;
                List<IntersectionSegment> sample3 = sampleIntersections(new PathSampler(20, pathA, c.startA - deltaA, c.endA + deltaA), new PathSampler(20, pathB, c.startB - deltaB, c.endB + deltaB), false);
                for (IntersectionSegment c3 : sample3) {
                    if (!c.isSameAs(c3)) subdivide(c3);
                }
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        for (PathGap gap : computeIntersections()) {
            if (result.length() > 0)
                result.append(separator);
            result.append(gap.toString());
        }
        return "[" + result.toString() + "]";
    }

    private List<IntersectionSegment> sampleIntersections(PathVertices vertexSamplerA, PathVertices vertexSamplerB, boolean failOnParallel) {
        Set<IntersectionSegment> result = new HashSet<IntersectionSegment>();
        int samplesA = vertexSamplerA.size();
        int samplesB = vertexSamplerB.size();
        for (int i = 0; i < samplesA - 1; i++) {
            for (int j = 0; j < samplesB - 1; j++) {
                vertexSamplerA.getPoint(i, startA);
                vertexSamplerA.getPoint(i + 1, endA);
                vertexSamplerB.getPoint(j, startB);
                vertexSamplerB.getPoint(j + 1, endB);
                try {
                    if (intersectSegments(startA, endA, startB, endB, intersectionPoint, params)) {
                        double curParamA0 = vertexSamplerA.getParameter(i);
                        double curParamA1 = vertexSamplerA.getParameter(i + 1);
                        double curParamB0 = vertexSamplerB.getParameter(j);
                        double curParamB1 = vertexSamplerB.getParameter(j + 1);
                        double paramA = curParamA0 + params[0] * (curParamA1 - curParamA0);
                        double paramB = curParamB0 + params[1] * (curParamB1 - curParamB0);
                        IntersectionSegment intersection = new IntersectionSegment(curParamA0, curParamA1, curParamB0, curParamB1, paramA, paramB, intersectionPoint.clone());
                        result.add(intersection);
                    }
                } catch (RuntimeException ex) {
                    if (failOnParallel) throw ex;
                }
            }
        }
        return new ArrayList<IntersectionSegment>(result);
    }

    /**
     * Computes an intersection between two line segments if one exists.
     *
     * @return true if intersection was found; then also sets the passed in result point and params; false otherwise
     */
    private static boolean intersectSegments(Point s1a, Point s1b, Point s2a, Point s2b, MutablePoint result, double[] params) {
        double d1 = orientation(s1a, s1b, s2a);
        double d2 = orientation(s1a, s1b, s2b);
        if (d1 == 0 && d2 == 0) throw parallelException; // collinear segments
        if (d1 * d2 > 0)
            return false; // Both end points of the second segment lie on the same side of the first one
        double l2d = orientation(s2a, s2b, s1a);
        double l2e = l2d + d1 - d2;
        if (l2d * l2e > 0)
            return false; // Both end points of the first segment lie on the same side of the second one
        double t1 = l2d / (l2d - l2e);
        double l2t1 = d1 / (d1 - (d1 + l2d - orientation(s2a, s2b, s1b)));
        result.setLocation(
                s1a.getX() + t1 * (s1b.getX() - s1a.getX()),
                s1a.getY() + t1 * (s1b.getY() - s1a.getY())
        );
        params[0] = t1;
        params[1] = l2t1;
        return true;
    }

    /**
     * Cartesian determinant determines whether point c is to the left of, to the right of, or
     * on the line through a and b.
     *
     * @return > 0 if left, < 0 if right, 0 if collinear
     */
    private static double orientation(Point a, Point b, Point c) {
        return (a.getX() - c.getX()) * (b.getY() - c.getY()) - (a.getY() - c.getY()) * (b.getX() - c.getX());
    }

}

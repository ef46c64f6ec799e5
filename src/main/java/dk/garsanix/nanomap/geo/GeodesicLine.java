/*
 * Models one geodesic segment between two points on a reference ellipsoid, and builds multi-point
 * paths from consecutive pairs of points. Every factory passes the WGS 1984 ellipsoid. Distance
 * and both end azimuths are computed once in the constructor and then serve the getters and
 * getPoint. Many other queries (sampling, tangents, offset points) go back to WGS 1984 directly
 * and recompute geodesics from start and end. Factories given exactly two points return a
 * GeodesicLine, and other counts go through buildMultiLine to a PolylinePath whose tie axis counts
 * one unit per segment.
 */
package dk.garsanix.nanomap.geo;

import dk.garsanix.nanomap.RetainedAnnotation;
import dk.garsanix.nanomap.math.MoreMath;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;

import java.util.List;

@RetainedAnnotation
public class GeodesicLine implements ParametricPath {

    /**
     * Parameter axis for this path; the constructor rejects any axis that does not run exactly
     * from 0 to 1, matching the fractional along used by getPoint.
     */
    private IndexedAxis ties;
    private ReferenceEllipsoid ellipsoid;
    private Point start;
    private Point end;
    /**
     * Geodesic length from start to end as returned by the ellipsoid, fixed at construction.
     */
    private double distance;
    /**
     * Forward azimuth at start and azimuth at end, converted from the ellipsoid's radians to
     * degrees.
     */
    private double startAzimuth;
    private double endAzimuth;

    // string table, each entry XOR-decoded with a five-value key
    private static final String[] STRINGS = decodeAll(new String[]{"", "", ""});

    /**
     * Returns a same-length array in which each character is XORed with a key that repeats every
     * five positions, and each result is interned.
     */
    private static String[] decodeAll(String[] encoded) {
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                // The key depends only on the character's position modulo 5, so index 7 uses the
                // case 2 key, as does index 2.
                switch (j % 5) {
                    case 0:
                        key = 38;
                        break;
                    case 1:
                        key = 80;
                        break;
                    case 2:
                        key = 103;
                        break;
                    case 3:
                        key = 25;
                        break;
                    default:
                        key = 123;
                        break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }

    @RetainedAnnotation
    public static GeodesicLine createLine(Point start, Point end) {
        return new GeodesicLine(ReferenceEllipsoid.WGS_1984, start, end);
    }

    @RetainedAnnotation
    public static ParametricPath createMultiLine(Point... points) {
        if (points.length == 2) {
            return new GeodesicLine(ReferenceEllipsoid.WGS_1984, points[0], points[1]);
        } else {
            return buildMultiLine(ReferenceEllipsoid.WGS_1984, false, points);
        }
    }

    @RetainedAnnotation
    public static ParametricPath createMultiLine(List<Point> points) {
        // Same rule as the array form; other sizes are copied into an array for buildMultiLine.
        if (points.size() == 2) {
            return new GeodesicLine(ReferenceEllipsoid.WGS_1984, points.get(0), points.get(1));
        } else {
            return buildMultiLine(ReferenceEllipsoid.WGS_1984, false,
                                  points.toArray(new Point[points.size()]));
        }
    }

    @RetainedAnnotation
    public static ParametricPath createMultiLine(PointList pointList) {
        // Same rule again, using the point list's own array when the count is not two.
        if (pointList.length() == 2) {
            return new GeodesicLine(ReferenceEllipsoid.WGS_1984,
                                    pointList.get(0), pointList.get(1));
        } else {
            return buildMultiLine(ReferenceEllipsoid.WGS_1984, false,
                                  pointList.getPointArray());
        }
    }

    /**
     * Always builds a polyline, even for two points, which then gives two segments: there and
     * back.
     */
    public static ParametricPath createClosedMultiLine(Point... points) {
        return buildMultiLine(ReferenceEllipsoid.WGS_1984, true, points);
    }

    public static ParametricPath createCurve(Point... points) {
        return createMultiLine(points);
    }

    public static ParametricPath createClosedLine(Point... points) {
        return createClosedMultiLine(points);
    }

    public static ParametricPath createPolyline(Point... points) {
        return createClosedMultiLine(points);
    }

    @RetainedAnnotation
    public static double getTangentAzimuthDeg(Point start, Point end, double ratio) {
        Point point = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(start, end, ratio);
        double azimuth;
        if (ratio < 0.5) {
            azimuth = MoreMath.radToDeg(ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(point, end, new double[2])[1]);
        } else {
            azimuth = MoreMath.radToDeg(ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(point, start, new double[2])[1]) + 180;
        }
        return MoreMath.normalize360(azimuth);
    }

    /***
     * Creates a multi path
     *
     * @param ellipsoid    the ellipsoid defining the geodesics
     * @param isPolygon    whether the path closes back to the first point
     * @param points       the points defining the path
     * @return the requested path, or null if fewer than two points are given
     */
    private static ParametricPath buildMultiLine(ReferenceEllipsoid ellipsoid, boolean isPolygon, Point... points) {
        // Segment count is n for a closed path, because of the extra closing segment, and n - 1
        // otherwise: 4 points give 3 open segments or 4 closed ones. Math.max keeps the array size
        // non-negative for empty input.
        int n = points.length;
        double[] distances = new double[isPolygon ? n : Math.max(n - 1, 0)];
        double[] azimuths = new double[isPolygon ? n : Math.max(n - 1, 0)];
        double maxDiff = 0;
        // Reused for every segment; slot 0 receives the distance and slot 1 the azimuth in
        // radians.
        double[] a12Az = new double[2];
        if (n >= 2) {
            for (int i = 0; i < n - 1; i++) {
                ellipsoid.geodesicDistanceAndAzimuth(points[i], points[i + 1], a12Az);
                distances[i] = a12Az[0];
                azimuths[i] = Math.toDegrees(a12Az[1]);
                // The longest segment selects the tie bucket below.
                maxDiff = Math.max(maxDiff, a12Az[0]);
            }
            if (isPolygon) {
                // The closing segment from the last point back to the first takes the final slot,
                // n - 1.
                ellipsoid.geodesicDistanceAndAzimuth(points[n - 1], points[0], a12Az);
                distances[n - 1] = a12Az[0];
                azimuths[n - 1] = Math.toDegrees(a12Az[1]);
                maxDiff = Math.max(maxDiff, a12Az[0]);
            }
            // The axis runs from 0 to the segment count, so each whole unit of the parameter
            // covers one segment.
            IndexedAxis ties = TieCache.uniformTies(0, distances.length, TieCache.bucketFor(maxDiff));
            return new PolylinePath(ellipsoid, points, distances, azimuths, n, ties);
        } else {
            return null;
        }
    }

    private GeodesicLine(ReferenceEllipsoid ellipsoid, Point start, Point end) {
        // Tie axis derived from the two endpoints.
        this(ellipsoid, start, end, TieCache.tiesForDistance(start, end));
    }

    private GeodesicLine(ReferenceEllipsoid ellipsoid, Point start, Point end, IndexedAxis ties) {
        this.ellipsoid = ellipsoid;
        this.start = start;
        this.end = end;
        // A three-slot array is passed so that the end azimuth is returned as well.
        double[] result = ellipsoid.geodesicDistanceAndAzimuth(start, end, new double[3]);
        distance = result[0];
        startAzimuth = Math.toDegrees(result[1]);
        endAzimuth = Math.toDegrees(result[2]);
        this.ties = ties;
        // Fields are already set when this throws, but the exception discards the half-built
        // instance.
        if (ties.getMin() != 0 || ties.getMax() != 1) {
            throw new IllegalArgumentException(STRINGS[2]);
        }
    }

    /**
     * Splits the length left after both clip ranges into a whole number of steps, each at least
     * sampleRange long, stretching the step to absorb the remainder and sampling at step centres.
     * Example: length 1000, clips 100 and 100, sampleRange 300 gives 800 left, 2 steps of 300 +
     * 200 / 2 = 400, and samples at 300 and 700. If less than sampleRange remains, including a
     * negative amount, steps is zero and only start and end are visited.
     */
    public void visitSamples(double sampleRange, double clipRange1, double clipRange2,
                             PathVisitor pathVisitor) {
        pathVisitor.visitStart(start);
        double[] results = ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(start, end, new double[2]);
        double clippedDistance = results[0] - (clipRange1 + clipRange2);
        int steps = (int) (clippedDistance / sampleRange);
        if (steps > 0) {
            double stepSize = sampleRange + (clippedDistance - steps * sampleRange) / steps;
            double distanceAlong = clipRange1 + stepSize / 2;
            double azimuthDeg = Math.toDegrees(results[1]);
            while (steps-- > 0) {
                // Every sample passes the start point and start azimuth with its distance along,
                // leaving position computation to the visitor.
                pathVisitor.visitSample(this.start, distanceAlong, azimuthDeg, stepSize);
                distanceAlong += stepSize;
            }
        }
        pathVisitor.visitEnd(end);
    }

    public double getDistance() {
        return distance;
    }

    public double getStartAzimuth() {
        return startAzimuth;
    }

    public double getEndAzimuth() {
        return endAzimuth;
    }

    public double getLength() {
        return getDistance();
    }

    public double length() {
        return getDistance();
    }

    public double getAzimuth() {
        return getStartAzimuth();
    }

    public double getBearing() {
        // At ratio 0.5 the static method takes its second branch, reversing the azimuth toward
        // start.
        return getTangentAzimuthDeg(0.5);
    }

    /**
     * Uses the same far-endpoint rule as getTangentAzimuthDeg, but the azimuth is not normalized,
     * so the second half can exceed 360, e.g. 350 + 180 = 530.
     */
    public PointOffset getPointAlong(double ratio) {
        Point point = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(start, end, ratio);
        double azimuth;
        if (ratio < 0.5) {
            azimuth = Math.toDegrees(ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(point, end, new double[2])[1]);
        } else {
            azimuth = Math.toDegrees(ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(point, start, new double[2])[1]) + 180;
        }
        return new PointOffset(point, azimuth);
    }

    @RetainedAnnotation
    public double getTangentAzimuthDeg(double ratio) {
        return getTangentAzimuthDeg(start, end, ratio);
    }

    @Override
    public IndexedAxis getTies() {
        return ties;
    }

    @RetainedAnnotation
    public Point getPoint(double along, double out, double perp) {
        // With no outward distance the point lies on the line at fraction along, and no tangent is
        // needed.
        if (out == 0) {
            return ReferenceEllipsoid.WGS_1984.getGeodesicPoint(start, end, along);
        }
        PointOffset pao = getPointAlong(along);
        // Walks out from the on-line point along the tangent azimuth turned by perp degrees; perp
        // 90 heads a quarter turn from the line's direction.
        return ReferenceEllipsoid.WGS_1984.getGeodesicPoint(pao.getPoint(), out, pao.getOffset() + perp);
    }

    /**
     * Fills-in the MutablePoint provided as parameter with the geographical
     * position at the given fraction of the line, measured from its start.
     * @param along   a fraction of the line, range <b>[0:1]</b>; values outside are clamped
     * @param destMutablePoint  the instance to be set with coords
     * @return   always <code>true</code>
     */
    @Override
    @RetainedAnnotation
    public boolean getPoint(double along, MutablePoint destMutablePoint) {
        Point point;
        // Fractions outside [0, 1] snap to the endpoints. Between them the point lies along *
        // distance from start on the start azimuth, e.g. 0.25 of a 1000 long line is 250 along,
        // using the stored ellipsoid.
        if (along <= 0) {
            point = start;
        } else if (along >= 1) {
            point = end;
        } else {
            point = ellipsoid.getGeodesicPoint(start, along * distance, startAzimuth);
        }
        destMutablePoint.setLocation(point);
        return true;
    }

    @Override
    public String toString() {
        return STRINGS[1] + start + STRINGS[0] + end + "";
    }
}

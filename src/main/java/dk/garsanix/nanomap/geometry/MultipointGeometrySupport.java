/*
 * Geodesic helper over a point array whose indices wrap, so the last point connects back to the
 * first. Segments and the turn angle at each vertex are computed on first request and cached in
 * arrays parallel to the points. The array reference is set once in the constructor. The corner
 * methods trim both ends of each segment, using the turn angles and the visitor's inner and outer
 * radius, before sampling it. The static helpers orient rings by signed area and close them.
 */
package dk.garsanix.nanomap.geometry;

import dk.garsanix.nanomap.RetainedAnnotation;
import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.PathVisitor;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geo.PointList;
import dk.garsanix.nanomap.geo2.ShapeFactory;
import dk.garsanix.nanomap.math.MoreMath;
import dk.garsanix.nanomap.geometry2.Paths;
import dk.garsanix.nanomap.util.DoubleAccumulator;
import dk.garsanix.nanomap.util.Reducers;

@RetainedAnnotation
public class MultipointGeometrySupport {

    /**
     * Stored as passed, without a copy.
     */
    private Point[] points;

    private GeodesicLine[] lines;

    /**
     * Boxed so that null marks an angle that has not been computed yet.
     */
    private Double[] turnAngles;

    public static MultipointGeometrySupport create(Point ... points) {
        return new MultipointGeometrySupport(points);
    }

    public static MultipointGeometrySupport createOriented(boolean counterClockwise, Point... points) {
        // The XOR is true when the requested winding differs from the actual one. Fewer than three
        // points are left as they are.
        if (points.length >= 3 && counterClockwise ^ isCCWOriented(points)) {
            points = PointList.reversePointsFix0(points);
        }
        return new MultipointGeometrySupport(points);
    }

    public static double computeSignedArea(ParametricPath closedPath) {
        DoubleAccumulator area = Reducers.newDoubleAccumulator();
        // The signed area of each emitted path is summed into the accumulator. isCCWOriented
        // treats a non-negative total as counter-clockwise.
        Paths.emitPaths(ShapeFactory.createShape(closedPath), new SumCollector(area));
        return area.getValue();
    }

    @RetainedAnnotation
    public static boolean isCCWOriented(Point ... points) {
        // Fewer than three points, or a zero area, count as counter-clockwise.
        return points.length < 3 || computeSignedArea(GeodesicLine.createClosedMultiLine(points)) >= 0;
    }

    public static Point[] closeRing(Point ... points) {
        // Appends the first point when the ring is open, so [A,B,C] becomes [A,B,C,A]. A single
        // point or an already closed ring is returned as the same array.
        if (points.length >= 2 && !(points[0].equals(points[points.length-1])) ) {
            Point[] newPoints = new Point[points.length + 1];
            System.arraycopy(points, 0, newPoints, 0, points.length);
            newPoints[points.length] = points[0];
            return newPoints;
        } else {
            return points;
        }
    }

    // The V of a corner from SymbolGeometry.cornerPoints: the two side points with the corner
    // point between them.
    public static Point[] toLinePoints(Point ... points) {
        // Needs at least four points; index 0 is skipped.
        return new Point[] { points[1], points[2], points[3] };
    }

    private MultipointGeometrySupport(Point ... points) {
        this.points = points;
    }

    public void applyCorners(PathVisitor visitor) {
        double step = visitor.getStep();
        double ri = visitor.getInnerRadius();
        double ro = visitor.getOuterRadius();
        double begin;
        double end;
        // Open path: segments 0..n-2 are visited. The first segment keeps its start and the last
        // segment keeps its end. Each corner is trimmed by r/|tan((180+turn)/2)|. A +90° turn
        // gives tan 135° = -1, so the trim equals the outer radius. A -90° turn gives tan 45° = 1,
        // so the trim equals the inner radius. A 0° turn is not trimmed.
        for(int i = 0; i < getPointCount()-1; i++) {
            begin = 0.0; end = 0.0;
            if(i != 0) {
                double angle1 = getTurnAngle(i);
                if(angle1 < 0) begin = Math.abs(ri/Math.tan(Math.toRadians((180+angle1)/2)));
                else if (angle1 > 0) begin = Math.abs(ro/Math.tan(Math.toRadians((180+angle1)/2)));
            }
            // True for every segment except the last, whose end point is not a corner.
            if(i != points.length-2) {
                double angle2 = getTurnAngle(i+1);
                if(angle2 < 0) end = Math.abs(ri/Math.tan(Math.toRadians((180+angle2)/2)));
                else if (angle2 > 0) end = Math.abs(ro/Math.tan(Math.toRadians((180+angle2)/2)));
            }

            getSegment(i).visitSamples(step, begin, end, visitor);
        }
    }

    public void applyAllCorners(PathVisitor visitor) {
        double step = visitor.getStep();
        double ri = visitor.getInnerRadius();
        double ro = visitor.getOuterRadius();
        double begin;
        double end;
        // Closed ring: n segments, including the one from the last point back to the first, and
        // every corner is trimmed using wrapped turn angles.
        for(int i = 0; i < points.length; i++) {
            begin = 0.0; end = 0.0;
            double angle1 = getTurnAngle(i);
            if(angle1 < 0) begin = Math.abs(ri/Math.tan(Math.toRadians((180+angle1)/2)));
            else if (angle1 > 0) begin = Math.abs(ro/Math.tan(Math.toRadians((180+angle1)/2)));

            double angle2 = getTurnAngle(i+1);
            if(angle2 < 0) end = Math.abs(ri/Math.tan(Math.toRadians((180+angle2)/2)));
            else if (angle2 > 0) end = Math.abs(ro/Math.tan(Math.toRadians((180+angle2)/2)));

            getSegment(i).visitSamples(step, begin, end, visitor);
        }
    }


    public int getPointCount() {
        return points.length;
    }

    public Point getPoint(int index) {
        return points[wrapIndex(index)];
    }

    public double getMaxSegmentLength(boolean closed) {
        // A closed ring adds the segment that wraps back to the start. An open path with zero or
        // one point has no segments and returns 0.
        int segmentCount = closed ? getPointCount() : getPointCount() - 1;
        if (segmentCount > 0) {
            double max = Double.MIN_VALUE;
            for (int i=0; i<segmentCount; i++) {
                max = Math.max(max, getSegment(i).getDistance());
            }
            return max;
        } else
            return 0;
    }

    public double getMinSegmentLength(boolean closed) {
        int segmentCount = closed ? getPointCount() : getPointCount() - 1;
        if (segmentCount > 0) {
            double min = Double.MAX_VALUE;
            for (int i=0; i<segmentCount; i++) {
                min = Math.min(min, getSegment(i).getDistance());
            }
            return min;
        } else
            return 0;
    }

    public double getMeanSegmentLength(boolean closed) {
        int segmentCount = closed ? getPointCount() : getPointCount() - 1;
        if (segmentCount > 0) {
            double total = 0;
            for (int i=0; i<segmentCount; i++) {
                total += getSegment(i).getDistance();
            }
            return total/segmentCount;
        } else
            return 0;
    }

    public double getTotalLength(boolean closed) {
        int segmentCount = closed ? getPointCount() : getPointCount() - 1;
        if (segmentCount > 0) {
            double total = 0;
            for (int i=0; i<segmentCount; i++) {
                total += getSegment(i).getDistance();
            }
            return total;
        } else
            return 0;
    }

    public double getSegmentLength(int segmentIndex) {
        return getSegment(wrapIndex(segmentIndex)).getDistance();
    }

    public double getTurnAngle(int pointIndex) {
        if(turnAngles == null)
            turnAngles = new Double[points.length];

        pointIndex = wrapIndex(pointIndex);

        Double result = turnAngles[pointIndex];
        if (result == null) {
            // The previous index wraps, so point 0 uses the closing segment that ends at it.
            GeodesicLine prevSegment = getSegment(pointIndex - 1);
            GeodesicLine nextSegment = getSegment(pointIndex);
            // Outgoing start azimuth minus incoming end azimuth, normalized. For example, incoming
            // 350° and outgoing 10° give -340, which becomes 20.
            result = MoreMath.normalize180(nextSegment.getStartAzimuth() - prevSegment.getEndAzimuth());
            turnAngles[pointIndex] = result;
        }

        return result;
    }

    // Wraps an index into the range 0..point count - 1.
    public int wrapIndex(int i) {
        // With count 5: 7 maps to 2, -1 to 4, and -6 to 4. With no points, the modulo throws
        // ArithmeticException.
        int count = getPointCount();
        if (i >= count)
            return i % count;
        if (i < 0)
            return count - 1 - ((-i - 1) % count);
        return i;
    }


    public GeodesicLine getSegment(int segmentIndex) {
        if(lines == null)
            lines = new GeodesicLine[points.length];

        segmentIndex = wrapIndex(segmentIndex);

        if (lines[segmentIndex] == null) {
            // Segment i runs from point i to the wrapped point i+1, so the last index is the
            // closing segment.
            lines[segmentIndex] = GeodesicLine.createLine(getPoint(segmentIndex), getPoint(segmentIndex+1));
        }

        return lines[segmentIndex];
    }

}

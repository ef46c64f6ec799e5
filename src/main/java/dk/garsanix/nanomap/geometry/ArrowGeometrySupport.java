/*
 * Builds an arrow outline on the WGS 1984 ellipsoid from a center line whose first point is the
 * tip. create() removes repeated points, derives the taper position on the first segment and the
 * shaft and head half-widths from the last point, then passes every point except the last to the
 * constructor, which places the two head corner points. The path getters build on each other: the
 * buffer paths offset the center line, the side paths add the head corner in front of them, and
 * getPath/getFillPath join both sides. Each path is built on its first request and cached in its
 * field.
 */
package dk.garsanix.nanomap.geometry;

import dk.garsanix.nanomap.RetainedAnnotation;
import dk.garsanix.nanomap.geo.PathIntersections;
import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.JoinedPath;
import dk.garsanix.nanomap.geo.PathUtils;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geo.GeodesicPath;
import dk.garsanix.nanomap.geo.PathGap;
import dk.garsanix.nanomap.geo.PathBuilder;
import dk.garsanix.nanomap.math.ComposedFunction;
import dk.garsanix.nanomap.math.ConstantFunction;
import dk.garsanix.nanomap.math.MoreMath;
import dk.garsanix.nanomap.math.UnivariateFunction;
import dk.garsanix.nanomap.math.LinearFunction;
import dk.garsanix.nanomap.proj.GeodesicMath;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the calculations needed for the arrow geometry as geodetic objects.
 * These are relatively expensive to create so all these will be calculated lazily on
 * first request, where they are needed. 
 */
@RetainedAnnotation
public class ArrowGeometrySupport {

	/**
	 * Shape of the offset along the lead segment; createWidthFunction combines it with a signed
	 * width.
	 */
	private UnivariateFunction widthProfile;
	/**
	 * Center line with the tip first; the last input point is only a width reference and is left
	 * out.
	 */
	private Point[] centerPoints;
	/**
	 * Center points with the tip replaced by the taper point, so the buffers start at the base of
	 * the head.
	 */
	private List<Point> bufferPoints;
	private Point leftPoint;
	private Point rightPoint;
	/**
	 * Fraction of the first center segment, in [0, 1], at which the head meets the shaft.
	 */
	private double taperPos;
	/**
	 * Distance of each head corner from the taper point, measured at right angles to the first
	 * segment.
	 */
	private double headWidth;
	private double tailWidth;
	/**
	 * Lazily built paths; each lead path is filled in as a side effect of building the matching
	 * buffer path.
	 */
	private ParametricPath rightBufferPath;
	private ParametricPath rightLeadPath;
	private ParametricPath leftBufferPath;
	private ParametricPath leftLeadPath;
	private ParametricPath rightPath;
	private ParametricPath leftPath;
	private ParametricPath path;
	private ParametricPath fillPath;
    private ParametricPath centerPath;
    private ParametricPath tipPath;
    private static final String error = "";

    @RetainedAnnotation
	public static ArrowGeometrySupport create(AbstractMultipointGeometry g) {
		// Defaults: the tip is not moved, the shaft half-width is 0.65 of the head half-width, and
		// the width profile is constant 1.
		return create(g.getPoints().toArray(), 0.0d, 0.65d, true, new ConstantFunction(1.0));
	}

    @RetainedAnnotation
	public static ArrowGeometrySupport create(Point[] points, double headWidth, double minWidth, boolean absolute, UnivariateFunction widthProfile) {
        // Without this step, repeated points would give zero-length segments to the geodesic
        // calculations.
        points = cloneAndRemoveDuplicates(points);
        // Three points leave two center points after the width reference is dropped, which the
        // constructor needs.
        if (points.length < 3)
            return null; // At least 3 points needed for any geometry

        // A positive value moves the tip that fraction of the way toward the second point.
        if (headWidth > 0)
            points[0] = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(points[0], points[1], headWidth);
		// v holds {taper fraction, shaft half-width, head half-width}.
		double[] v = computeTaperParams(minWidth, absolute, points[0], points[1], points[points.length-1]);
        // Degenerate input, such as a zero-length first segment or minWidth 0 in relative mode,
        // gives NaN or infinity and yields null.
        if (isInvalid(v[0]) || isInvalid(v[1]) || isInvalid(v[2]))
            return null;
		else {
            Point[] centerPoints = new Point[points.length-1];
            System.arraycopy(points, 0, centerPoints, 0, points.length - 1);
            return new ArrowGeometrySupport(centerPoints, v[0], v[1], v[2], widthProfile);
        }
	}

	private static boolean isInvalid(double number) {
		if (Double.isInfinite(number) || Double.isNaN(number))
			return true;
		else
			return false;
	}

    @RetainedAnnotation
    public static Point[] cloneAndRemoveDuplicates(Point[] points) {
        List<Point> result = new ArrayList<Point>();
        Point previous = null;
        for (Point point : points) {
            if (point != null && !point.equals(previous)) {
                result.add(point);
                previous = point;
            }
        }
        return result.toArray(new Point[result.size()]);
    }

    /**
     * p1 is the tip, p2 the next center point, p3 the width reference. p is placed at p3's
     * distance from p1, with its azimuth shifted by twice the angle between p1→p2 and p1→p3. The
     * midpoint q of p3 and p, projected as a distance along p1→p2, sets the taper position.
     */
    private static double[] computeTaperParams(double minWidth, boolean absolute, Point p1, Point p2, Point p3) {
		double[] midPointVector = ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(p1, p2, new double[3]);
		double[] y3Vector = ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(p1, p3, new double[2]);
		double tailAngle = MoreMath.angleDelta(Math.toDegrees(midPointVector[1]), Math.toDegrees(y3Vector[1]));
		Point p = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(p1, y3Vector[0], Math.toDegrees(y3Vector[1]) - 2*tailAngle);
		Point q = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(p3, p, 0.5);
        double headPos;
		// When p3 lies 90 degrees or more off the first segment's direction, the head collapses to
		// the tip.
		if (tailAngle >= 90.0d)
            headPos = 0;
		else if (tailAngle <= -90.0d)
            headPos = 0;
		else {
			headPos = ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(p1, q, new double[2])[0] / midPointVector[0];
        }
        // Keeps the taper point on the first segment.
        if (headPos < 0)
            headPos = 0;
        else if (headPos > 1.0d)
            headPos = 1.0d;
        double[] result = new double[3];
        result[0] = headPos;
        // Half the p3–p distance is the head half-width in absolute mode, or the shaft half-width
        // otherwise. For example, with a distance of 200 m and minWidth 0.65, absolute mode gives
        // head 100 and shaft 65, while relative mode gives shaft 100 and head about 153.8.
        if (absolute) {
            result[2] = ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(p3, p, new double[2])[0] / 2.0;
            result[1] = result[2] * minWidth;
        }
        else {
            result[1] = ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(p3, p, new double[2])[0] / 2.0;
            result[2] = result[1] / minWidth;
        }
		return result;
	}

    @RetainedAnnotation
	public double getShaftWidth() {
		return tailWidth;
	}

	public double getHeadWidth() {
		return headWidth;
	}
	
	private ArrowGeometrySupport(Point[] points, double taperPos, double tailWidth, double headWidth, UnivariateFunction widthProfile) {
        if (points.length < 2)
            throw new IllegalArgumentException(error);

        centerPoints = points;
        this.taperPos = taperPos;
        this.tailWidth = tailWidth;
        this.headWidth = headWidth;
        this.widthProfile = widthProfile;

        // The taper fraction is capped at 0.999, so the taper point stays short of points[1] and
        // the first buffer segment keeps a nonzero length.
        Point taperPoint = taperPos <= 0 ? points[0] : taperPos > 0.999d ? ReferenceEllipsoid.WGS_1984.getGeodesicPoint(points[0], points[1], 0.999d) : ReferenceEllipsoid.WGS_1984.getGeodesicPoint(points[0], points[1], taperPos);
        bufferPoints = new ArrayList<Point>();
		bufferPoints.add(taperPoint);
		for (int i=1; i<points.length; i++)
			bufferPoints.add(points[i]);
		
		// The head corners lie at right angles to the first segment's tangent at the taper
		// fraction, one on each side.
		double arrowHeadAzimuthDeg = GeodesicLine.getTangentAzimuthDeg(points[0], points[1], taperPos);
		rightPoint = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(taperPoint, headWidth, arrowHeadAzimuthDeg-90.0d);
		leftPoint = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(taperPoint, headWidth, arrowHeadAzimuthDeg+90.0d);
	}

    @RetainedAnnotation
	public Point[] getCenterPoints() {
		return centerPoints;
	}

    @RetainedAnnotation
    public ParametricPath getCenterPath() {
        if (centerPath == null) {
            List<ParametricPath> paths = new ArrayList<ParametricPath>();
            // One geodesic per pair of consecutive center points, joined in order.
            for (int i = 0; i < centerPoints.length - 1; i++) {
                paths.add(GeodesicLine.createLine(centerPoints[i], centerPoints[i + 1]));
            }
            centerPath = JoinedPath.concatenateList(paths);
        }
        return centerPath;
    }

	private UnivariateFunction createWidthFunction(double factor) {
		// The sign of factor picks the side: the right buffer passes tailWidth and the left buffer
		// passes -tailWidth.
		return new ComposedFunction(new LinearFunction(factor, 0), widthProfile);
	}
	
	/**
	 * @return A line from the right to the left buffer end point, passing through the crossing point
	 * of the outer head edges when they cross exactly once.
	 */
	public ParametricPath getTipPath() {
		if (tipPath == null) {
            Point rightEnd = getRightBufferEndPoint();
            Point leftEnd = getLeftBufferEndPoint();
            // Angle at the tip between the left corner and the left buffer end; it is passed,
            // negated, to both outer head edges.
            double tipAngle = GeodesicMath.vertexAngleDistance(ReferenceEllipsoid.WGS_1984, leftPoint, centerPoints[0], leftEnd, false);
            GeodesicPath outerLeft = GeodesicPath.createConstantWidth(leftPoint, centerPoints[0], -tipAngle);
            GeodesicPath outerRight = GeodesicPath.createConstantWidth(centerPoints[0], rightPoint, -tipAngle);
            // A junction is used only when the two edges cross exactly once; with no crossing or
            // several crossings, a straight line joins the buffer ends.
            if (PathIntersections.create(outerLeft, outerRight).size() == 1) {
                PathGap gap = PathIntersections.create(outerLeft, outerRight).get(0);
                ParametricPath firstPart = GeodesicLine.createLine(rightEnd, gap.getJunction());
                ParametricPath secondPart = GeodesicLine.createLine(gap.getJunction(), leftEnd);
                tipPath = JoinedPath.joinPair(firstPart, secondPart);
            }
            else {
                tipPath = GeodesicLine.createLine(rightEnd, leftEnd);
            }
		}
		return tipPath;
	}

    @RetainedAnnotation
	public Point getRightOuterHeadPoint() {
		// When the right width function is not positive at 0, the right buffer lies on the other
		// side, so the corners are swapped to stay next to their own buffers.
		if (createWidthFunction(tailWidth).value(0) > 0.0d)
			return rightPoint;
		else
			return leftPoint;
	}
	
    @RetainedAnnotation
	public Point getLeftOuterHeadPoint() {
		if (createWidthFunction(tailWidth).value(0) > 0.0d)
			return leftPoint;
		else
			return rightPoint;
	}
	
	public Point getRightBufferEndPoint() {
		// The buffer path starts at the taper end, so this is the offset point next to the head.
		return PathUtils.startPoint(getRightBufferPath());
	}
	
	public Point getLeftBufferEndPoint() {
		return PathUtils.startPoint(getLeftBufferPath());
	}

    @RetainedAnnotation
    public ParametricPath getRightBufferLeadPath() {
        // Building the buffer path also sets the lead path.
        if (rightLeadPath == null)
            getRightBufferPath();
        return rightLeadPath;
    }
		
	@RetainedAnnotation
	public ParametricPath getRightBufferPath() {
		if (rightBufferPath == null) {
			// The lead segment follows the full profile. Later segments keep the constant width
			// the profile reaches at 1.0, so the shaft stays as wide as the lead segment's end.
			UnivariateFunction offsetProfile = createWidthFunction(tailWidth);
			UnivariateFunction widthProfile = new ConstantFunction(offsetProfile.value(1.0));
			List<ParametricPath> segments = buildBufferSegments(bufferPoints, offsetProfile, widthProfile);
			rightLeadPath = segments.get(0);
			rightBufferPath = JoinedPath.concatenateList(segments);
		}
		return rightBufferPath;
	}

    @RetainedAnnotation
    public ParametricPath getLeftBufferLeadPath() {
        if (leftLeadPath == null)
            getLeftBufferPath();
        return leftLeadPath;
    }

	@RetainedAnnotation
	public ParametricPath getLeftBufferPath() {
		if (leftBufferPath == null) {
			UnivariateFunction offsetProfile = createWidthFunction(-tailWidth);
			UnivariateFunction widthProfile = new ConstantFunction(offsetProfile.value(1.0));
			List<ParametricPath> segments = buildBufferSegments(bufferPoints, offsetProfile, widthProfile);
			leftLeadPath = segments.get(0);
			leftBufferPath = JoinedPath.concatenateList(segments);
		}
		return leftBufferPath;
	}
	
	@RetainedAnnotation
	public ParametricPath getRightPath() {
		if (rightPath == null) {
			ParametricPath bufferPath = getRightBufferPath();
			// Runs from the tip, to the outer head corner, to the start of the buffer, then along
			// the buffer.
			rightPath = JoinedPath.joinPair(GeodesicLine.createMultiLine(centerPoints[0], getRightOuterHeadPoint(), PathUtils.startPoint(bufferPath)), bufferPath);
		}
		return rightPath;
	}
	
	@RetainedAnnotation
	public ParametricPath getLeftPath() {
		if (leftPath == null) {
			ParametricPath bufferPath = getLeftBufferPath();
            leftPath = JoinedPath.joinPair(GeodesicLine.createMultiLine(centerPoints[0], getLeftOuterHeadPoint(), PathUtils.startPoint(bufferPath)), bufferPath);
		}
		return leftPath;
	}
		
	@RetainedAnnotation
	public ParametricPath getPath() {
		if (path == null) {
            // The reversed right side ends at the tip. The connector continues from there to the
            // left side's start, so the open outline runs from the right tail end, around the tip,
            // to the left tail end.
            ParametricPath rightPath = PathUtils.reverse(getRightPath());
			ParametricPath leftTrailingPath = getLeftPath();
			ParametricPath tailPath = GeodesicLine.createMultiLine(PathUtils.endPoint(rightPath), centerPoints[0], PathUtils.startPoint(leftTrailingPath));
			path = JoinedPath.concatenate(rightPath,
					tailPath,
					getLeftPath());
		}
		return path;
	}
	
	@RetainedAnnotation
	public ParametricPath getFillPath() {
		if (fillPath == null) {
			// The right side runs forward from the tip. A straight line then crosses the tail to
			// the reversed left side, which returns to the tip, giving a closed ring for filling.
			ParametricPath trailingRightPath = getRightPath();
			ParametricPath leftPath = PathUtils.reverse(getLeftPath());
			ParametricPath closingPath = GeodesicLine.createLine(PathUtils.endPoint(trailingRightPath), PathUtils.startPoint(leftPath));
			fillPath = JoinedPath.concatenate(trailingRightPath, closingPath, leftPath);
		}
		return fillPath;
	}


	/**
	 * Offsets each center segment, using the leading profile for the first and the trailing
	 * profile for the rest. Neighbors that intersect are trimmed at the junction. Neighbors that
	 * do not meet are joined with a connecting arc whose size is the trailing profile's value at
	 * 0.
	 */
	private static List<ParametricPath> buildBufferSegments(List<Point> points, UnivariateFunction leadingOffsetProfile, UnivariateFunction trailingOffsetProfile) {
		List<ParametricPath> geodPaths = new ArrayList<ParametricPath>();
		List<GeodesicPath> segments = new ArrayList<GeodesicPath>();
		
		segments.add(GeodesicPath.createWithProfile(points.get(0), points.get(1), leadingOffsetProfile));
		// With n points there are n-1 segments.
		for (int i=1; i<points.size()-1; i++) {
			segments.add(GeodesicPath.createWithProfile(points.get(i), points.get(i+1), trailingOffsetProfile));
		}

        GeodesicPath prevOffsetLine = null;
        Point prevEndPoint = segments.get(0).getStart();
		for (int i=0; i<segments.size(); i++) {
			Point endPoint;
			Point startPoint;
			// When a junction exists, this offset ends at the crossing on one path, and the next
			// offset starts at the crossing on the other path.
			PathGap gap = PathBuilder.findJunction(segments, i);
			if (gap != null) {
				Point p1 = ((GeodesicPath)gap.getLeftPath()).pointAt(gap.getLeftParam());
				Point p2 = ((GeodesicPath)gap.getRightPath()).pointAt(gap.getRightParam());
				startPoint = prevEndPoint;
				endPoint = p1;
				prevEndPoint = p2;
			}
			else {
				startPoint = prevEndPoint;
				endPoint = segments.get(i).getEnd();
				prevEndPoint = endPoint;
			}

			// Orient the offset segment so that it starts at the end nearest to the source segment's start
			Point segmentStart = segments.get(i).getStart();
			double startDistance = ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(segmentStart, startPoint, new double[2])[0];
			if (ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(segmentStart, endPoint, new double[2])[0] < startDistance) {
				Point swap = endPoint;
				endPoint = startPoint;
				startPoint = swap;
			}

			GeodesicPath offsetLineSegment;
			if (geodPaths.size() == 0)
				offsetLineSegment = GeodesicPath.createWithProfile(startPoint, endPoint, leadingOffsetProfile);
			else
				offsetLineSegment = GeodesicPath.createWithProfile(startPoint, endPoint, trailingOffsetProfile);

            // prevOffsetLine is null on the first pass and after a trimmed junction, so an arc is
            // added only after an untrimmed segment, and only if connectingArc returns one.
            ParametricPath joiningArc = PathBuilder.connectingArc(prevOffsetLine, offsetLineSegment, trailingOffsetProfile.value(0.0d));
			if (joiningArc != null)
			    geodPaths.add(joiningArc);
			geodPaths.add(offsetLineSegment);

			prevOffsetLine = gap == null ? (GeodesicPath) geodPaths.get(geodPaths.size() - 1) : null;
		}
			
		return geodPaths;
	}

}

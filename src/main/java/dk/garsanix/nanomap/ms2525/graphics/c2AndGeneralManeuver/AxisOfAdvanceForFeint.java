package dk.garsanix.nanomap.ms2525.graphics.c2AndGeneralManeuver;

import dk.garsanix.nanomap.RetainedAnnotation;
import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.JoinedPath;
import dk.garsanix.nanomap.geo.PathUtils;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.GeodesicPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.ArrowGeometrySupport;
import dk.garsanix.nanomap.math.ConstantFunction;
import dk.garsanix.nanomap.proj.GeodesicMath;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;

/**
 * <p>
 * This class represents a C2 and General Maneuver 'Axis of advance for feint'
 * graphic.
 * </p>
 * 
 */
@RetainedAnnotation
public class AxisOfAdvanceForFeint {

	/**
	 * Arrow body paths from ArrowGeometrySupport. These stay null when that support cannot be
	 * built from the points.
	 */
	private ParametricPath rightPath;

	private ParametricPath leftPath;

	private ParametricPath headDecorator;
	
	/**
	 * Create an Axis Of Advance For Feint graphic for the supplied anchor point(s). 
	 */
	@RetainedAnnotation
	public static AxisOfAdvanceForFeint createByMS252AnchorPoint(Point... points) {
		// At least three anchor points are needed. Fewer, or a null array, gives null, not an
		// empty graphic.
		if (points == null || points.length < 3) return null;
		return new AxisOfAdvanceForFeint(points);
	}

	private AxisOfAdvanceForFeint(Point[] points) {
		// Unlike the two ground axis graphics, this passes 0.05 rather than 0.0 as the second
		// argument.
		ArrowGeometrySupport ags = ArrowGeometrySupport.create(points, 0.05, 0.5, true, new ConstantFunction(1.0));
		if (ags != null) {
			rightPath = ags.getRightPath();
			leftPath = ags.getLeftPath();
			
			// now generate the decorating X over the max point.
			Point rightOuterHeadPoint = ags.getRightOuterHeadPoint();
			Point leftOuterHeadPoint = ags.getLeftOuterHeadPoint();

			// locate connection point where body ends and head begins.
			Point headStartPoint = ags.getCenterPoints()[0];

			// determine angle between inner line and center line.
			double rightHeadStartBearing = GeodesicMath.vertexAngleDistance(ReferenceEllipsoid.WGS_1984,
					rightOuterHeadPoint, headStartPoint, points[0], false);
			
			// generate right and left line paths from the inner head points to the outer, cross at max point.
			ParametricPath rightHeadPath = GeodesicPath.createConstantWidth(headStartPoint, rightOuterHeadPoint, rightHeadStartBearing);
			// The right path runs from the head start to the outer point, so its far end is at
			// parameter 1.0.
			Point rightEndPoint = PathUtils.pointAt(rightHeadPath, 1.0);
			ParametricPath leftHeadPath = GeodesicPath.createConstantWidth(leftOuterHeadPoint, headStartPoint, rightHeadStartBearing);
			// The left path runs the other way, from the outer point to the head start, so its
			// outer end is at parameter 0.0.
			Point leftEndPoint = PathUtils.pointAt(leftHeadPath, 0.0);
			
			// add crossing right and left lines.
			GeodesicLine rightSegment = GeodesicLine.createLine(rightEndPoint, points[0]);
			GeodesicLine leftSegment = GeodesicLine.createLine(points[0], leftEndPoint);
			// Joined as one path: right end, then points[0], then left end. The two strokes meet
			// at points[0].
			headDecorator = JoinedPath.concatenate(new ParametricPath[] { rightSegment, leftSegment });
		}
	}

	@RetainedAnnotation
	public ParametricPath getRightPath() {
		return rightPath;
	}

	@RetainedAnnotation
	public ParametricPath getLeftPath() {
		return leftPath;
	}

	@RetainedAnnotation
	public ParametricPath getHeadDecorator() {
		// Null when the arrow support could not be created.
		return headDecorator;
	}
}

/*
 * Builds an offset path along a series of points. Each consecutive pair becomes a constant-width
 * geodesic segment, and findJunction intersects each segment with the next. Each rebuilt segment
 * then runs from the previous junction, or the line start, to its own junction. Where neighbours
 * lack a single junction, connectingArc bridges the corner with an EllipsePath arc, and
 * JoinedPath.concatenateList joins everything.
 */
package dk.garsanix.nanomap.geo;

import dk.garsanix.nanomap.geometry.EllipsePath;
import dk.garsanix.nanomap.math.MoreMath;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;

import java.util.ArrayList;
import java.util.List;

public class PathBuilder {
	
		
	/*
	 * Creates an arc on the gap between two paths, or null if either path is missing
	 */
	public static ParametricPath connectingArc(GeodesicPath leftSeg,
			GeodesicPath rightSeg, double angularPadding) {
		// answer an arc on this gap
		boolean leftHandGap = angularPadding < 0;
		// The sign only picks the side of the gap, and a negative value means the left; the
		// magnitude alone goes to EllipsePath.create.
		angularPadding = Math.abs(angularPadding);
		if(leftSeg == null || rightSeg == null)
			return null;
		double endAngle = 90d - leftSeg.getEndAzimuth();
		double arcAngle = 90d - rightSeg.getStartAzimuth() - endAngle;
		arcAngle = MoreMath.normalizeAngle(arcAngle);
		// Example: a left end azimuth of 0 and a right start azimuth of 90 give endAngle 90 and
		// arcAngle -90, whether normalizeAngle yields -90 or 270; a positive sweep becomes its
		// clockwise equivalent.
		if(arcAngle > 0)
			arcAngle -= 360;
		if(leftHandGap) {
			arcAngle += 360;
			endAngle += 180;
		}
		return EllipsePath.create(rightSeg.pointAt(0), 
				angularPadding, -endAngle, arcAngle);
	}

	public static ParametricPath buildOffsetPath(Point[] vs, double offset) {
		List<ParametricPath> paths = new ArrayList<ParametricPath>();
		List<GeodesicPath> segments = new ArrayList<GeodesicPath>();
		// At least two points are needed: with fewer, segments is empty and get(0) below throws.
		for(int i = 0; i < vs.length - 1; i++)
			segments.add(GeodesicPath.createConstantWidth(vs[i], vs[i+1], offset));
		GeodesicPath prevSegment = null;
		Point prevStart = segments.get(0).getStart();
		for(int i = 0; i < segments.size(); i++) {
			// find offset joints
			PathGap joint = findJunction(segments, i);
			double lastLength;
			Point leftPoint = (joint == null) ? segments.get(i).getEnd() : 
					((GeodesicPath) joint.getLeftPath()).pointAt(joint.getLeftParam());
			Point rightPoint = (joint == null) ? leftPoint : 
					((GeodesicPath) joint.getRightPath()).pointAt(joint.getRightParam());
			// make sure the point nearest the segment start comes first
			Point startPoint = segments.get(i).getStart();
			lastLength = ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(startPoint, 
					prevStart, new double[2])[0];
			double nextLength = ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(startPoint, 
					leftPoint, new double[2])[0];
			// If leftPoint is nearer the segment start than prevStart, they swap so the segment
			// runs from the nearer end; rightPoint was read before the swap, so the next start is
			// unchanged.
			if(nextLength < lastLength) {
				Point tmp = leftPoint;
				leftPoint = prevStart;
				prevStart = tmp;
			}
			GeodesicPath thisSegment = GeodesicPath.createConstantWidth(
					prevStart, leftPoint, offset);
			// start arc
			ParametricPath startPath = connectingArc(prevSegment, thisSegment, offset);
			if(startPath != null)
				paths.add(startPath);
			paths.add(thisSegment);
			// keep the segment for the next connecting arc only when there is no junction
			prevSegment = (joint == null) ? (GeodesicPath) paths.get(paths.size() - 1) : null;
			prevStart = rightPoint;
		}
		return JoinedPath.concatenateList(paths);
	}

	public static PathGap findJunction(List<GeodesicPath> segments, int i) {
		if(i+1 >= segments.size()) {
			return null;
		}
		GeodesicPath leftSegment = segments.get(i);
		GeodesicPath rightSegment = segments.get(i+1);
		PathIntersections junctions = PathIntersections.create(leftSegment, rightSegment);
		// Zero or several crossings give null, as does the last index, so the caller uses the
		// segment end instead.
		if(junctions.size() != 1) {
			return null;
		} else {
			return junctions.get(0);
		}
	}

}

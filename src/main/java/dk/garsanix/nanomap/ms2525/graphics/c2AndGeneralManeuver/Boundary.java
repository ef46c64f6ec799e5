package dk.garsanix.nanomap.ms2525.graphics.c2AndGeneralManeuver;

import dk.garsanix.nanomap.RetainedAnnotation;
import dk.garsanix.nanomap.util.ItemConsumer;
import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.MultipointGeometrySupport;
import dk.garsanix.nanomap.geometry.PathSource;
import dk.garsanix.nanomap.math.MoreMath;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;

/**
 * <p>
 * This class represents a C2 and General Maneuver 'Boundary' graphic.
 * </p>
 * 
 */
public class Boundary implements PathSource {

	private double width, bearing;

	private Point center;

	private ParametricPath path;

	/**
	 * Create a Boundary graphic for the supplied anchor point(s). 
	 */
	public static Boundary create(Point... points) {
		// A boundary needs at least two points so it has one segment.
		if (points == null || points.length < 2) return null;
		return new Boundary(points);
	}

	private Boundary(Point... points) {
		MultipointGeometrySupport geometry = MultipointGeometrySupport.create(points);
		path = GeodesicLine.createMultiLine(points);

		// Center and bearing come from the segment that holds the half-length mark, not from the
		// whole line's midpoint.
		GeodesicLine line = findHalfLengthLine(geometry);
		width = geometry.getMaxSegmentLength(false);
		center = line.getPoint(0.5, 0, 0);
		bearing = line.getBearing();
	}
	
	private GeodesicLine findHalfLengthLine(MultipointGeometrySupport geometry) {
		// Returns the first segment whose running length passes half the total. Example: segments
		// 3, 4 and 5 give a total of 12 and a half of 6; the running sums are 3, then 7, so
		// segment 1 is returned. Segment 0 is the default, including a zero-length line.
		boolean flipped = SineDoubleLine.flipped;
		GeodesicLine line = geometry.getSegment(0);
		double distance = 0;
		double halfLength = geometry.getTotalLength(false) / 2;

		for (int i = 0; i < geometry.getPointCount() - 1; i++) {
			distance += geometry.getSegmentLength(i);
			if (distance > halfLength) {
				line = geometry.getSegment(i);
				break;
			}
			// With SineDoubleLine.flipped set, only segment 0 is examined.
			if (flipped) break;
		}
		
		return line;
	}

	/**
	 * Get the width of this boundary.
	 */
	public double getWidth() {
		return width;
	}

	/**
	 * Get the path of this boundary.
	 */
	@RetainedAnnotation
	public ParametricPath getPath() {
		return path;
	}

	/**
	 * Get the angle for text in regards to the bearing.
	 */
	@RetainedAnnotation
	public double getTextRotation() {
		// Bearings from 0 to 180 turn text by -90, others by +90. Example: bearing 30 gives 300,
		// and bearing 250 gives 340.
		if (bearing >= 0 && bearing <= 180) {
			// top side
			return MoreMath.normalize360(bearing - 90);
		} else {
			// bottom side
			return MoreMath.normalize360(bearing + 90);
		}
	}

	/**
	 * Get the left end point for this boundary.
	 */
	@RetainedAnnotation
	public Point getLeftPoint() {
		// The offset is width / 50, perpendicular to the middle segment. Example: width 1000 gives
		// 20 on each side.
		return ReferenceEllipsoid.WGS_1984.getGeodesicPoint(center, width / 50,
				bearing - 90);
	}

	/**
	 * Get the right end point for this boundary.
	 */
	@RetainedAnnotation
	public Point getRightPoint() {
		return ReferenceEllipsoid.WGS_1984.getGeodesicPoint(center, width / 50,
				bearing + 90);
	}

	
	public void visitPaths(ItemConsumer<ParametricPath> sink) {
		sink.accept(path);
	}
}

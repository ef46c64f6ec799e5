package dk.garsanix.nanomap.ms2525.graphics.c2AndGeneralManeuver;

import dk.garsanix.nanomap.geo.DecoratorPathVisitor;
import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.PathUtils;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.EllipsePath;
import dk.garsanix.nanomap.geometry.MultipointGeometrySupport;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;

import java.util.List;

/**
 * Output to a collection of ParametricPath fragments.
 */
class SemicircleEndCollector extends DecoratorPathVisitor {

	private double radius;

	private List<ParametricPath> paths;

	private Point otherEnd, currentEnd;

	/**
	 * Walk the path with a sink drawing an arc at each point, and add the result to the list of paths.
	 * @param path the path to walk
	 * @param radius the radius of the arcs to draw
	 * @param paths the list to append the paths to
	 */
	public static void collect(MultipointGeometrySupport path, double radius, List<ParametricPath> paths) {
		path.applyCorners(new SemicircleEndCollector(radius, paths));
	}

	private SemicircleEndCollector(double radius, List<ParametricPath> paths) {
		// Both length bounds are 2 * radius, so every decorator has the same size.
		super(2 * radius, 2 * radius, 0);
		this.radius = radius;
		this.paths = paths;
	}

	/**
	 * Clearing otherEnd means the first left-side arc gets no leading connector.
	 */
	public void moveTo(Point point) {
		currentEnd = point;
		otherEnd = null;
	}

	public void lineTo(Point point) {
		// add a path connecting previous point with this one.
		paths.add(GeodesicLine.createLine(currentEnd, point));
		currentEnd = point;
	}

	public void addDecorator(Point point, double distance, double azimuth, double length) {
		// add left end-circle
		Point circleCenter = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(point, distance,
				azimuth);
		double curveStartAzimuth = Math.toDegrees(ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(circleCenter,
				point, new double[2])[ReferenceEllipsoid.START_AZIMUTH]);

		// The left arc's center is moved 2 * radius to the +90 side and swept +180 degrees, the
		// mirror of the right arc.
		circleCenter = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(circleCenter,
				2 * radius, curveStartAzimuth + 90);
		EllipsePath arc = EllipsePath.create(circleCenter, radius, curveStartAzimuth, 180.0);

		// Left-side arcs are chained through otherEnd, and right-side arcs through currentEnd. The
		// two chains stay separate.
		if (otherEnd != null) {
			paths.add(GeodesicLine.createLine(otherEnd, PathUtils.pointAt(arc, 0.0)));
		}
		paths.add(arc);
		otherEnd = PathUtils.pointAt(arc, 1.0);

		// add right end-half-dome
		circleCenter = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(point, distance, azimuth);

		curveStartAzimuth = Math.toDegrees(ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(circleCenter,
				point, new double[2])[ReferenceEllipsoid.START_AZIMUTH]);

		arc = EllipsePath.create(circleCenter, radius, curveStartAzimuth, -180.0);
		paths.add(GeodesicLine.createLine(currentEnd, PathUtils.pointAt(arc, 0.0)));
		paths.add(arc);
		currentEnd = PathUtils.pointAt(arc, 1.0);
	}
}

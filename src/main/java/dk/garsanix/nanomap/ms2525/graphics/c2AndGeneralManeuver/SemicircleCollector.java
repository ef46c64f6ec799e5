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
class SemicircleCollector extends DecoratorPathVisitor {

	private double radius;

	private List<ParametricPath> paths;

	private Point currentPoint;

	/**
	 * Walk the path with a sink drawing an arc at each point, and add the result to the list of paths.
	 * @param path the path to walk
	 * @param radius the radius of the arcs to draw
	 * @param paths the list to append the paths to
	 */
	public static void collect(MultipointGeometrySupport path, double radius, List<ParametricPath> paths) {
		path.applyCorners(new SemicircleCollector(radius, paths));
	}

	private SemicircleCollector(double radius, List<ParametricPath> paths) {
		// Decorator length runs from radius up to 2 * radius, with interval 0.
		super(2 * radius, radius, 0);
		this.radius = radius;
		this.paths = paths;
	}

	/**
	 * lineTo and addDecorator draw from currentPoint, so moveTo must come first.
	 */
	public void moveTo(Point point) {
		currentPoint = point;
	}

	public void lineTo(Point point) {
		// add a path connecting previous point with this one.
		paths.add(GeodesicLine.createLine(currentPoint, point));
		currentPoint = point;
	}

	public void addDecorator(Point point, double distance, double azimuth,
			double length) {
		Point circleCenter = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(point, distance, azimuth);
		// Azimuth from the circle centre back toward the sampled point. The arc starts along it and
		// sweeps -180 degrees.
		double curveStartAzimuth = Math.toDegrees(ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(circleCenter, point,
				new double[2])[ReferenceEllipsoid.START_AZIMUTH]);
		EllipsePath arc = EllipsePath.create(circleCenter, radius, curveStartAzimuth, -180.0);
		// A straight line joins the previous end to the arc start. The arc end then becomes the
		// start of the next piece.
		paths.add(GeodesicLine.createLine(currentPoint, PathUtils.pointAt(arc, 0.0)));
		paths.add(arc);
		currentPoint = PathUtils.pointAt(arc, 1.0);
	}
}

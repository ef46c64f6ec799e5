/*
 * Describes a closed circle on a reference ellipsoid as a path over t in [0, 1], where each
 * interior point is the geodesic point at the fixed radius from the center. The short constructor
 * supplies cached ties spanning 0 to 1.
 */
package dk.garsanix.nanomap.geometry;

import dk.garsanix.nanomap.geo.IndexedAxis;
import dk.garsanix.nanomap.geo.MutablePoint;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geo.TieCache;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;

public class CirclePath implements ParametricPath {
	private ReferenceEllipsoid ellipsoid;
	private Point center;
	private double radius;
	private double startBearing;
	private Point endPoint;
	private IndexedAxis ties;


	public CirclePath(ReferenceEllipsoid ellipsoid, Point center, double radius) {
		this(ellipsoid, center, radius, TieCache.tiesFor(0, 1.0, 9));
	}

	public CirclePath(ReferenceEllipsoid ellipsoid, Point center, double radius, IndexedAxis ties) {
		this.ellipsoid = ellipsoid;
		this.center = center;
		this.radius = radius;
		this.ties = ties;
		this.endPoint = ellipsoid.getGeodesicPoint(center, radius, ties.getMin());
	}

	@Override
	public IndexedAxis getTies() {
		return ties;
	}

	@Override
	public boolean getPoint(double t, MutablePoint out) {
		Point point;
		// Values at or beyond either end of the range return the point stored by the constructor,
		// so the path starts and ends at the same place.
		if (t <= 0) {
			point = endPoint;
		} else if (t >= 1) {
			point = endPoint;
		} else {
			// The bearing falls as t grows, so the circle is traced counterclockwise.
			point = ellipsoid.getGeodesicPoint(center, radius, startBearing - t * 360);
		}
		out.setLocation(point);
		return true;
	}
}

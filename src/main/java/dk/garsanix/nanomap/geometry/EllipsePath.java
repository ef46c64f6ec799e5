/*
 * Traces an ellipse or arc on the WGS 1984 ellipsoid as a path over t in [0, 1]. Each t maps to an
 * angle between the start angle and the start plus the sweep, and the ellipse radius at that angle
 * gives the distance of a geodesic point along that angle plus bearingOffset. The factories negate
 * the sweep, so a positive sweep passed to them runs with decreasing angle.
 */
package dk.garsanix.nanomap.geometry;

import dk.garsanix.nanomap.geo.IndexedAxis;
import dk.garsanix.nanomap.geo.MutablePoint;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geo.TieCache;
import dk.garsanix.nanomap.math.MoreMath;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;

public class EllipsePath implements ParametricPath {
	private IndexedAxis ties;
	private ReferenceEllipsoid ellipsoid;
	private Point center;
	private double aSquared;
	private double bSquared;
	private double bearingOffset;
	private double startAngle;
	private double sweep;

	private static IndexedAxis tiesForArc(double sweep) {
		// One tie per 18 degrees of sweep, truncated: a full 360-degree circle gets 20 and a
		// 10-degree arc gets 0.
		return TieCache.tiesFor(0, 1.0, (int) (Math.abs(sweep) / 18));
	}

	public static EllipsePath create(Point center, double radius, double startAngle, double sweep) {
		return new EllipsePath(ReferenceEllipsoid.WGS_1984, center, radius, radius, 0, startAngle, -sweep, tiesForArc(sweep));
	}

	public static EllipsePath create(Point center, double a, double b, double bearingOffset, double startAngle, double sweep) {
		return new EllipsePath(ReferenceEllipsoid.WGS_1984, center, a, b, bearingOffset, startAngle, -sweep, tiesForArc(sweep));
	}

	public static EllipsePath createArc(Point center, double radius, double startAngle, double sweep) {
		return create(center, radius, startAngle, sweep);
	}

	private EllipsePath(ReferenceEllipsoid ellipsoid, Point center, double a, double b, double bearingOffset, double startAngle, double sweep, IndexedAxis ties) {
		this.ellipsoid = ellipsoid;
		this.center = center;
		this.aSquared = a*a;
		this.bSquared = b*b;
		this.bearingOffset = bearingOffset;
		this.startAngle = startAngle;
		this.sweep = sweep;
		this.ties = ties;
	}

	@Override
	public IndexedAxis getTies() {
		return ties;
	}

	@Override
	public boolean getPoint(double t, MutablePoint out) {
		if (t < 0) {
			t = 0;
		} else if (t > 1) {
			t = 1;
		}
		double angle = startAngle + t * sweep;
		angle = MoreMath.normalize360(angle);
		double len = radiusAt(Math.toRadians(angle));
		out.setLocation(ellipsoid.getGeodesicPoint(center, len, angle + bearingOffset));
		return true;
	}

	/**
	 * Distance from the center to the ellipse edge at the given angle in radians.
	 */
	private double radiusAt(double rad) {
		double cr = Math.cos(rad);
		double sr = Math.sin(rad);
		// Polar form of an ellipse with semi-axis a at angle 0 and b at 90 degrees. At angle 0 the
		// result is sqrt(a²b²/b²) = a, and with a = b every angle gives the radius. A zero
		// denominator returns 0 instead of dividing by zero.
		double denominator = bSquared * cr * cr + aSquared * sr * sr;
		return denominator == 0 ? 0 : Math.sqrt(aSquared * bSquared / denominator);
	}
}

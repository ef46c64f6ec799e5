package dk.garsanix.nanomap.proj;

import dk.garsanix.nanomap.geo.MutablePoint;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.math.MoreMath;

/**
 * Points carry longitude in X and latitude in Y, in degrees. Arcs are on a sphere, and an
 * ellipsoid contributes only its semi-major axis.
 */
public class GeodesicMath {

	/**
	 * Converts an angle in degrees to an arc length on the semi-major axis of the given ellipsoid.
	 * @param ellipsoid reference ellipsoid
	 * @param corner angle in degrees
	 * @return arc length
	 */
	public static double angleToDistance(ReferenceEllipsoid ellipsoid, double corner) {
		return Math.toRadians(corner) * ellipsoid.getSemiMajorAxis();
	}

	/**
	 * Returns the (geodetic) distance of the projection of an angle through its second vertex
	 * to this vertex, i.e. the arc distance along a geodesic path through that point
	 *
	 * @param ellipsoid reference ellipsoid
	 * @param corner  coordinate of the first vertex describing the angle
	 * @param vertex  coordinate of the second vertex describing the angle
	 * @param border  coordinate of the third vertex describing the angle
	 * @param leftAngle {@code true} if the angle opens to the left, i.e. is folded "around" the first vertex
	 *
	 * @return directional distance between the second vertex and its vertex projection
	 */
	public static double vertexAngleDistance(ReferenceEllipsoid ellipsoid, Point corner, Point vertex, Point border, boolean leftAngle) {
		double angle = vertexAngle(corner, vertex, border, leftAngle);
		return angleToDistance(ellipsoid, angle);
	}

	/**
	 * Returns, in degrees, the perpendicular arc from border to the great circle through corner
	 * and vertex. With leftAngle set, the distance is measured to the corner–vertex segment
	 * instead.
	 */
	public static double vertexAngle(Point corner, Point vertex, Point border, boolean leftAngle) {
		// ensure vertices are unique
		if (border.getX() == corner.getX() && border.getY() == corner.getY())  return 0;
		if (border.getX() == vertex.getX() && border.getY() == vertex.getY())  return 0;

		// longitude differences in radians
		double dl1 = Math.toRadians(vertex.getX() - corner.getX());
		double dl2 = Math.toRadians(border.getX() - vertex.getX());
		double dl3 = Math.toRadians(border.getX() - corner.getX());

		// latitude vertex
		double siva0 = MoreMath.sinDeg(corner.getY());
		double cova0 = MoreMath.cosDeg(corner.getY());
		double siva1 = MoreMath.sinDeg(vertex.getY());
		double cova1 = MoreMath.cosDeg(vertex.getY());
		double siva2 = MoreMath.sinDeg(border.getY());
		double cova2 = MoreMath.cosDeg(border.getY());

		// cosinus sider
		double cosc = siva0 * siva1 + cova0 * cova1 * Math.cos(dl1);
		double cosa = siva1 * siva2 + cova1 * cova2 * Math.cos(dl2);
		double cosb = siva0 * siva2 + cova0 * cova2 * Math.cos(dl3);

		// constrain to limits due to finite float precision
		cosc = (cosc <= 1.) ? (cosc >= -1. ? cosc : -1.) : 1.;
		cosa = (cosa <= 1.) ? (cosa >= -1. ? cosa : -1.) : 1.;
		cosb = (cosb <= 1.) ? (cosb >= -1. ? cosb : -1.) : 1.;
		double c = Math.acos(cosc);
		double a = Math.acos(cosa);

		// cosinus first vertex
		double cosA1 = (cosb - cosa * cosc) / (Math.sin(a) * Math.sin(c));

		// constrain to limits due to finite float precision
		cosA1 = (cosA1 <= 1.) ? (cosA1 >= -1. ? cosA1 : -1.) : 1.;
		// A NaN ratio from a zero-length side fails both tests above and becomes 1, so the angle
		// at vertex is 0.
		double riA1 = Math.acos(cosA1);

		// sine first vertex
		double sinPa = Math.sin(a) * Math.sin(riA1);
		double riPa = Math.asin(sinPa);

		// In the right spherical triangle, sin p = sin a * sin(angle at vertex), so p lies in [0,
		// 90] degrees.
		if (!leftAngle) {
			return Math.toDegrees(riPa);
		}

		///////////////////////////////////////////
		// fold to second vertex

		double cosPa = Math.cos(riPa);
		double b = Math.acos(cosb);
		// This is the arc from vertex to the foot of the perpendicular, from cos a = cos p * cos
		// x.
		double A3 = Math.acos(cosa / cosPa);

		double cosB2 = (cosa - cosb * cosc) / (Math.sin(b) * Math.sin(c));
		cosB2 = (cosB2 <= 1.) ? (cosB2 >= -1. ? cosB2 : -1.) : 1.;

		double B2 = Math.acos(cosB2);

		double riPb = Math.asin(Math.sin(b) * Math.sin(B2));
		double cosA3 = cosb / Math.cos(riPb);
		// This is the arc from corner to the same foot.
		double A3b = Math.acos(cosA3);

		// The two arcs add up to c only when the foot lies between corner and vertex. Otherwise
		// the distance to the nearer endpoint is returned.
		double delta = Math.abs(c - A3b - A3);
		return delta <= 1e-10 ? Math.toDegrees(riPa) : A3 <= A3b ? Math.toDegrees(a) : (Math.toDegrees(b));
	}

	/**
	 * Returns the location of the projection of an angle through its second vertex
	 * to this vertex, i.e. the arc distance along a geodesic path through that point
	 *
	 * @param corner  coordinate of the first vertex describing the angle
	 * @param vertex  coordinate of the second vertex describing the angle
	 * @param border  coordinate of the third vertex describing the angle
	 * @param leftAngle {@code true} if the angle opens to the left, i.e. is folded "around" the first vertex
	 * @param result computation result, with longitude constrained to the interval ±180° and latitude to the interval [-90,+90]
	 *
	 * @return directional distance between the second vertex and its vertex projection
	 */
	public static double vertexAngleToPoint(
		Point corner, Point vertex, Point border, boolean leftAngle, MutablePoint result
		)
	{
		// ensure vertices are unique
		if (border.getX() == corner.getX() && border.getY() == corner.getY()) {
			result.setLocation(corner);
			return 0;
		}
		if (border.getX() == vertex.getX() && border.getY() == vertex.getY()) {
			result.setLocation(vertex);
			return 0;
		}

		// longitude differences in radians
		double dl1 = (vertex.getX() - corner.getX()) * 0.017453292519943295;
		double dl2 = (border.getX() - vertex.getX()) * 0.017453292519943295;
		double dl3 = (border.getX() - corner.getX()) * 0.017453292519943295;

		// latitude vertex
		double siva0 = MoreMath.sinDeg(corner.getY());
		double cova0 = MoreMath.cosDeg(corner.getY());
		double siva1 = MoreMath.sinDeg(vertex.getY());
		double cova1 = MoreMath.cosDeg(vertex.getY());
		double siva2 = MoreMath.sinDeg(border.getY());
		double cova2 = MoreMath.cosDeg(border.getY());

		double cosDl1 = Math.cos(dl1);

		// cosinus sider
		double cosc = siva0 * siva1 + cova0 * cova1 * cosDl1;
		double cosa = siva1 * siva2 + cova1 * cova2 * Math.cos(dl2);
		double cosb = siva0 * siva2 + cova0 * cova2 * Math.cos(dl3);

		// constrain to limits due to finite float precision
		cosc = (cosc <= 1.) ? (cosc >= -1. ? cosc : -1.) : 1.;
		cosa = (cosa <= 1.) ? (cosa >= -1. ? cosa : -1.) : 1.;
		cosb = (cosb <= 1.) ? (cosb >= -1. ? cosb : -1.) : 1.;
		double c = Math.acos(cosc);
		double a = Math.acos(cosa);
		double b = Math.acos(cosb);

		// A border within 1e-10 rad of an endpoint snaps to that endpoint. The tiny arc is then
		// returned unconverted, in radians.
		if (b < 1e-10) {
			result.setLocation(corner);
			return b;
		} else if (a < 1e-10) {
			result.setLocation(vertex);
			return a;
		}

		// cosinus first vertex
		double B1 = (cosb - cosa * cosc) / (Math.sin(a) * Math.sin(c));

		// constrain to limits due to finite float precision
		B1 = (B1 <= 1.) ? (B1 >= -1. ? B1 : -1.) : 1.;
		// B1 now holds the angle at vertex, in [0, π].
		B1 = Math.acos(B1);

		/////////////////////////////////
		// first side to border
		double aBorder = Math.asin(Math.sin(a) * Math.sin(B1) / 1.0);

		// aBorder is the perpendicular arc from border to the corner–vertex great circle. c1 is
		// the arc from vertex to its foot, and c2 below is the arc from corner.
		double c1 = Math.acos(cosa / Math.cos(aBorder)); // first corner

		double cosB2 = (cosa - cosb * cosc) / (Math.sin(b) * Math.sin(c));
		cosB2 = (cosB2 <= 1.) ? (cosB2 >= -1. ? cosB2 : -1.) : 1.;
		double B2 = Math.acos(cosB2);

		double c2 = Math.acos(cosb / Math.cos(Math.asin(Math.sin(b) * Math.sin(B2) / 1.0))); // second corner
		// This is zero, within 1e-10, when the foot lies between corner and vertex.
		double deltaDiff1 = c - c2 - c1;

		if (Math.abs(deltaDiff1) <= 1e-10) {
			// both equal at border
			if (c2 > c1) {
				// continue from first vertex
				double geodesicBearing = MoreMath.HALF_PI + Math.atan2(siva0 * cosDl1 - cova0 * (siva1 / cova1), Math.sin(dl1));
				if (geodesicBearing < 0) {
					geodesicBearing += MoreMath.TWO_PI;
				}
				// Travelling c2 from corner toward vertex lands on the foot.
				destinationPoint(corner, c2 * 57.29577951308232, geodesicBearing * 57.29577951308232, result);
			} else {
				// continue from second vertex
				double geodesicBearing = MoreMath.HALF_PI + Math.atan2(siva1 * cosDl1 - cova1 * (siva0 / cova0), Math.sin(-dl1));
				if (geodesicBearing < 0) {
					geodesicBearing += MoreMath.TWO_PI;
				}
				destinationPoint(vertex, c1 * 57.29577951308232, geodesicBearing * 57.29577951308232, result);
			}
			return aBorder * 57.29577951308232;
		}

		// The foot lies outside the segment, so leftAngle snaps to the nearer endpoint and returns
		// the distance to it in degrees.
		if (leftAngle) {
			// snap to the nearer vertex
			if (c1 <= c2) {
				result.setLocation(vertex);
				return a * 57.29577951308232;
			}
			result.setLocation(corner);
			return b * 57.29577951308232;
		}

		// Otherwise the great circle is extended past the nearer endpoint: c plus c1 from corner
		// through vertex, or c plus c2 from vertex through corner.
		if (c1 <= c2) {
			// continue from first vertex
			double geodesicBearing = MoreMath.HALF_PI + Math.atan2(siva0 * cosDl1 - cova0 * (siva1 / cova1), Math.sin(dl1));
			if (geodesicBearing < 0) {
				geodesicBearing += MoreMath.TWO_PI;
			}
			destinationPoint(corner, (c1 + c) * 57.29577951308232, geodesicBearing * 57.29577951308232, result);
		} else {
			// continue from second vertex
			double geodesicBearing = MoreMath.HALF_PI + Math.atan2(siva1 * cosDl1 - cova1 * (siva0 / cova0), Math.sin(-dl1));
			if (geodesicBearing < 0) {
				geodesicBearing += MoreMath.TWO_PI;
			}
			destinationPoint(vertex, (c2 + c) * 57.29577951308232, geodesicBearing * 57.29577951308232, result);
		}
		return aBorder * 57.29577951308232;
	}

	/**
	 * Returns the location of the destination on a geodesic path from an origin, with a given bearing and arc length
	 *
	 * @param origin point of origin
	 * @param length arc length in degrees
	 * @param bearing  bearing from origin in degrees
	 * @param result computation result
	 */
	public static void destinationPoint(
		Point origin, double length, double bearing, MutablePoint result
		)
	{
		double bearingRad = bearing * 0.017453292519943295;
		double lengthRad = length * 0.017453292519943295;
		double siLe = Math.sin(lengthRad);
		double coLe = Math.cos(lengthRad);

		double siLa = Math.cos(bearingRad) * MoreMath.cosDeg(origin.getY()) * siLe + coLe * MoreMath.sinDeg(origin.getY());
		double radianLat = Math.asin(siLa);
		// atan2 keeps the longitude offset in the right quadrant.
		double diffLon = (Math.atan2(Math.sin(bearingRad) * siLe, (coLe - MoreMath.sinDeg(origin.getY()) * siLa) / MoreMath.cosDeg(origin.getY()))) * 57.29577951308232;

		// Longitude is wrapped by normalizeLon, and asin already keeps latitude within [-90, 90].
		result.setLocation(ReferenceEllipsoid.normalizeLon(origin.getX() + diffLon), radianLat * 57.29577951308232);
	}

	/**
	 * Returns the initial great-circle bearing from corner to vertex, clockwise from north, in
	 * radians within [0, 2π).
	 */
	public static double bearingBetweenPoints(Point corner, Point vertex) {
		return bearingBetween(corner.getX(), Math.sin(Math.toRadians(corner.getY())), Math.cos(Math.toRadians(corner.getY())), vertex.getX(), Math.sin(Math.toRadians(vertex.getY())), Math.cos(Math.toRadians(vertex.getY())));
	}

	/**
	 * Arguments are in degrees, but the result is in radians.
	 */
	public static double bearingBetween(double lon1, double lat1, double lon2, double lat2) {
		double lat1Rad = Math.toRadians(lat1);
		double lat2Rad = Math.toRadians(lat2);
		return bearingBetween(lon1, Math.sin(lat1Rad), Math.cos(lat1Rad), lon2, Math.sin(lat2Rad), Math.cos(lat2Rad));
	}

	private static double bearingBetween(double lon1, double siLat1, double coLat1, double lon2, double siLat2, double coLat2) {
		double deltaRad = Math.toRadians(lon2 - lon1);
		// atan2 yields (-π, π], so after the π/2 shift one wrap of 2π covers every negative
		// result.
		double azi = Math.PI / 2 + Math.atan2(siLat1 * Math.cos(deltaRad) - coLat1 * (siLat2 / coLat2), Math.sin(deltaRad));

		if (azi < 0.0)
			azi += MoreMath.TWO_PI;

		return azi;
	}

	public static double geodesicDistance(Point corner, Point vertex) {
		double coLat1 = Math.cos(Math.toRadians(corner.getY()));
		double coLat2 = Math.cos(Math.toRadians(vertex.getY()));
		// The haversine arc is scaled by the WGS 1984 semi-major axis whatever ellipsoid the
		// points belong to.
		return ReferenceEllipsoid.WGS_1984.getSemiMajorAxis() * geodesicDistanceInRadians(corner.getX(), corner.getY(), coLat1, vertex.getX(), vertex.getY(), coLat2);
	}

	public static double geodesicAngleDegrees(Point corner, Point border) {
		double coLat1 = Math.cos(Math.toRadians(corner.getY()));
		double coLat2 = Math.cos(Math.toRadians(border.getY()));
		return Math.toDegrees(geodesicDistanceInRadians(corner.getX(), corner.getY(), coLat1, border.getX(), border.getY(), coLat2));
	}

	/**
	 * coLat1 and coLat2 must be the cosines of lat1 and lat2. For example, two equator points 90°
	 * apart give a = 0.5 and 2 * asin(√0.5) = π/2.
	 */
	public static double geodesicDistanceInRadians(double lon1, double lat1, double coLat1, double lon2, double lat2, double coLat2) {
		double lonDiff = Math.toRadians(lon2 - lon1);
		double latDiff = Math.toRadians(lat2 - lat1);

		double siDlat = Math.sin(latDiff / 2);
		double siDlon = Math.sin(lonDiff / 2);

		double a = siDlat * siDlat + coLat1 * coLat2 * siDlon * siDlon;

		// haversine formula
		return 2 * Math.asin(Math.sqrt(a));
	}
}

/*
 * Estimates grid convergence on WGS 1984 at a geographic point. The point goes to UPS when isPolar
 * says so and to its UTM zone otherwise, is moved one metre along a grid axis each way, and each
 * moved point is converted back. The geodesic azimuths between the point and the two moved points
 * become azimuth degrees, and meanConvergence averages them.
 */
package dk.garsanix.nanomap.geo;

import dk.garsanix.nanomap.RetainedAnnotation;
import dk.garsanix.nanomap.math.MoreMath;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;

@RetainedAnnotation
public class MGRSGridSupport
{

	@RetainedAnnotation
	public static double getGridConvergence(double longitudeIn, double latitudeIn)
	{
		double longitude = ReferenceEllipsoid.normalizeLon(longitudeIn);
		double latitude = ReferenceEllipsoid.normalizeLat(latitudeIn);
		double[] convergence = new double[2];
		double[] az_start;
		double[] az_end;
		// The UPS branch steps along easting, 1 m east and then 1 m west, while the UTM branch
		// steps along northing.
		if (UPSPoint.isPolar(latitude, longitude, true)) //polar region
		{
			UPSPoint pt1 = UPSPoint.fromGeographic(ellipsoid, latitude, longitude, true);
			double easting = pt1.getEasting() + 1;
			double northing = pt1.getNorthing();
			boolean isNorth = pt1.isNorthernHemisphere();
			UPSPoint pt2 = new UPSPoint(easting, northing, isNorth);
			Point result = UPSPoint.toGeographic(pt2, ellipsoid);
			az_start = ellipsoid.geodesicDistanceAndAzimuth(longitude, latitude,
							result.getX(), result.getY(), new double[3]);
			convergence[0] = MoreMath.toAzimuthDegrees(az_start[1]);
			// pt2 already lies 1 m east, so subtracting 2 puts it 1 m west; the azimuth then comes
			// from element 2 of a result computed from that point towards the original.
			easting = pt2.getEasting() -2;
			pt2 = new UPSPoint(easting, northing, isNorth);
			result = UPSPoint.toGeographic(pt2, ellipsoid);
			az_end = ellipsoid.geodesicDistanceAndAzimuth(result.getX(), result.getY(), longitude, latitude,
							new double[3]);
			convergence[1] = MoreMath.toAzimuthDegrees(az_end[2]);
		}
		else
		{
			UTMPoint pt1;
			pt1 = UTMPoint.valueOfGeographicLatitudeLongitude(ellipsoid, latitude, longitude, true);

			double easting = pt1.getEasting();
			double northing = pt1.getNorthing() + 1;
			// The UTMPoint constructor takes northing before easting.
			pt1 = new UTMPoint(northing, easting, pt1.getZone(), pt1.isNorthernHemisphere());
			Point result = pt1.toGeographic(ellipsoid);
			az_start = ellipsoid.geodesicDistanceAndAzimuth(longitude, latitude,
							result.getX(), result.getY(), new double[3]);
			convergence[0] = MoreMath.toAzimuthDegrees(az_start[1]);
			// second snapshot
			northing -= 2;
			pt1 = new UTMPoint(northing, easting, pt1.getZone(), pt1.isNorthernHemisphere());
			result = pt1.toGeographic(ellipsoid);
			az_end = ellipsoid.geodesicDistanceAndAzimuth(result.getX(), result.getY(), longitude, latitude,
							new double[3]);

			convergence[1] = MoreMath.toAzimuthDegrees(az_end[2]);
		}
		return meanConvergence(convergence[0], convergence[1]);
	}

	private static double meanConvergence(double lon1, double lon2)
	{
		// Halving the normalized difference keeps wrap-around out of the mean: if normalizeLon
		// wraps into a 360-degree range, 170 and -170 differ by 20 and give 180, where a plain
		// average gives 0.
		double a = ReferenceEllipsoid.normalizeLon(lon2 - lon1);
		a /= 2;
		a += lon1;
		return ReferenceEllipsoid.normalizeLon(a);
	}

	private static final ReferenceEllipsoid ellipsoid = ReferenceEllipsoid.WGS_1984;

}

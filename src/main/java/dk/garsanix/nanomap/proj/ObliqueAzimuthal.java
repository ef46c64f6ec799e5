/*
 * Projects geographic coordinates in degrees with an oblique azimuthal mapping centred at 40°
 * latitude on the zero meridian, and back. It works on an ellipsoid of unit semi-major axis. The
 * constructor computes the origin's sine, cosine and prime-vertical radius, which both directions
 * read. doProject rejects points whose m, the cosine form of the distance to the origin, is at
 * most 1e-6. doUnproject recovers longitude with atan2 and latitude with the iterative
 * solveLatitude. The shape is a rectangle of ±1E100, so it places no practical bound.
 */
package dk.garsanix.nanomap.proj;

import dk.garsanix.nanomap.geo.Envelope;
import dk.garsanix.nanomap.geo.MutablePoint;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.math.MoreMath;
import dk.garsanix.nanomap.geometry2.Geometry;
import dk.garsanix.nanomap.geometry2.Paths;

/**
 * Oblique azimuthal projection about an origin at latitude 40°.
 */
public class ObliqueAzimuthal extends Projection2 {

	private final double eccentricitySquared;

	private final double originLatitude;
	// precomputed from the origin latitude
	private final double radiusSinTerm;
	/**
	 * The prime-vertical radius at the origin for a unit semi-major axis, 1/√(1 − e² sin²φ0). On a
	 * sphere (e² = 0) it is 1.
	 */
	private final double primeVerticalRadius;
	private final double sinOriginLatitude, cosOriginLatitude;

	private Geometry extent;

	{
		extent = Paths.rectangle(Envelope.createFrom(-1E100, -1E100, 1E100, 1E100));
	}

	ObliqueAzimuthal(ReferenceEllipsoid ellipsoid, DatumId datum) {
		super(ellipsoid, datum);
		eccentricitySquared = ellipsoid.getEccentricitySquared();
		originLatitude = Math.toRadians(40);
		sinOriginLatitude = Math.sin(originLatitude);
		cosOriginLatitude = Math.cos(originLatitude);
		primeVerticalRadius = 1 / Math.sqrt(1 - eccentricitySquared * sinOriginLatitude * sinOriginLatitude);
		radiusSinTerm = primeVerticalRadius * sinOriginLatitude;
	}

	@Override
	public Geometry getShape() {
		return extent;
	}

	@Override
	protected boolean isValid(double plainX, double plainY) {
		// any point is valid
		return true;
	}

	@Override
	protected boolean doProject(Point plainCoord, MutablePoint projectedPoint) {
		double lon = MoreMath.degreesToRadians(plainCoord.getX());
		double lat = MoreMath.degreesToRadians(plainCoord.getY());
		double sinLat = Math.sin(lat);
		double cosLat = Math.cos(lat);
		double sinLon = Math.sin(lon);
		double cosLon = Math.cos(lon);

		// N·sin φ for the point. Subtracting the origin's value and multiplying by e² gives zeta,
		// which is 0 on a sphere.
		double N_sinTerm = 1.0 / Math.sqrt(1 - eccentricitySquared * sinLat * sinLat) * sinLat;
		double zeta = eccentricitySquared * (N_sinTerm - radiusSinTerm);
		double m = cosOriginLatitude * cosLat * cosLon + sinOriginLatitude * sinLat;

		// At the origin itself, m = cos²40° + sin²40° = 1, and at its antipode m = -1. Points
		// about 90 degrees or more away get false and no output.
		if (m <= 1e-6) {
			return false;
		}
		double tmp = (primeVerticalRadius + zeta * sinOriginLatitude) / m;
		projectedPoint.setLocation(tmp * cosLat * sinLon,
		  tmp * (cosOriginLatitude * sinLat - sinOriginLatitude * cosLat * cosLon) - zeta * cosOriginLatitude);
		return true;
	}

	@Override
	protected boolean doUnproject(double inX, double inY, MutablePoint projectedPoint) {
		// z and r mix inY with the origin's sine and cosine. atan2(inX, r) then gives longitude,
		// and hypot(inX, r) together with z feeds solveLatitude.
		double z = sinOriginLatitude * (primeVerticalRadius * (1.0 - eccentricitySquared)) + cosOriginLatitude * inY;
		double r = cosOriginLatitude * primeVerticalRadius - sinOriginLatitude * inY;
		double lon = Math.atan2(inX, r);
		double lat = solveLatitude(Math.hypot(inX, r), z);

		projectedPoint.setLocation(MoreMath.radiansToDegrees(lon), MoreMath.radiansToDegrees(lat));
		return true;
	}

	// iterative approximation of latitude from the distance p to the axis and the height z
	private double solveLatitude(double p, double z) {
		// factor = e²/√(1 − e²). On a sphere the factor is 0, so the loop stops after one pass
		// with lat = 0 and the result is atan(z/p).
		double factor = eccentricitySquared / Math.sqrt(1.0 - eccentricitySquared);
		double pTerm = p * p / (1.0 - eccentricitySquared);
		double eta = 1.0;
		double lat = 0.0;
		// Fixed-point iteration that stops once two successive values differ by at most 1e-6.
		// Starting eta at 1.0 and lat at 0.0 forces at least one pass.
		while (Math.abs(lat - eta) > 1e-6) {
			eta = lat;
			double zSum = z + eta;
			lat = factor * zSum / Math.sqrt(pTerm + zSum * zSum);
		}
		// Near the axis, p is about 0, so the sign of the corrected height picks the north or
		// south pole instead of dividing by p.
		if (Math.abs(p) <= 1e-6) {
			if ((z + lat) > 0.0) {
				lat = MoreMath.HALF_PI;
			} else {
				lat = -MoreMath.HALF_PI;
			}
		} else {
			lat = Math.atan((z + lat) / p);
		}
		return lat;
	}

	@Override
	public double getWorldWidth() {
		// 2π, matching the unit semi-major axis used in the formulas.
		return MoreMath.TWO_PI;
	}

    private static final String nameSuffix;

    // decodes the name suffix appended by toString
    static {
        String r = "";
        char[] data = r.toCharArray();
        char[] chars = data;
        int j = data.length;

        int index = 0;
        while (index < j) {
            chars[index] = (char)(data[index] ^ (new char[]{50, 120, 76, 94, 45})[index % 5]);
            ++index;
        }

        nameSuffix = (new String(data)).intern();
    }

    @Override
    public String toString() {
        return ellipsoid.toString() + nameSuffix;
    }
}

/*
 * Projects longitude and latitude in degrees to Mercator coordinates and back. It uses the
 * spherical formula when the ellipsoid is a sphere and the ellipsoidal form with eccentricity
 * otherwise. Instances come only from the static factories, which fold the scale factor into the
 * semi-major axis. doProject works in radians on a unit cylinder and applies scale and false
 * offsets last; doUnproject removes them first. contains, containsLonLat and isValid limit
 * latitude to ±85 degrees.
 */
package dk.garsanix.nanomap.proj;

import dk.garsanix.nanomap.geo.MutablePoint;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.math.MoreMath;

/**
 * Mercator projection given by a central meridian, a scale factor at the central meridian
 * and a false easting and northing.
 */
public class Mercator extends CentralMeridianProjection {

	private double centralMeridian;
	/**
	 * The semi-major axis times the scale factor at the central meridian, in projected units per
	 * radian.
	 */
	private double scale;
	private double falseEasting;
	private double falseNorthing;

	private static final String nameSuffix;

	static public Mercator createDefault(ReferenceEllipsoid ellipsoid, DatumId datum) {
		return create(ellipsoid, datum, 0, 1, 0, 0);
	}

	static public Mercator create(ReferenceEllipsoid ellipsoid, DatumId datum, double centralMeridian, 
	  double scaleFactorAtCentralMeridian, double falseEasting, double falseNorthing) 
	{
		// For example, semi-major axis 6378137 with factor 0.9996 gives a scale of about
		// 6375585.7.
		double scale = ellipsoid.getSemiMajorAxis() * scaleFactorAtCentralMeridian;
		return new Mercator(ellipsoid, datum, centralMeridian, scale, falseEasting, falseNorthing);
	}

    /**
     * Set once in the constructor. The fields it covers are assigned only there, so the cached
     * value matches them.
     */
    private int hashCache;

	private Mercator(ReferenceEllipsoid ellipsoid, DatumId datum, double centralMeridian,
	  double scaleAtCentralMeridian, double falseEasting, double falseNorthing)
	{
		super(ellipsoid, datum, -85, 85);
		this.centralMeridian = centralMeridian;
		this.scale = scaleAtCentralMeridian;
		this.falseEasting = falseEasting;
		this.falseNorthing = falseNorthing;
        // Must follow the four field assignments, because computeHashCode reads all of them.
        hashCache = computeHashCode();
        initEnvelope();
	}

	@Override
	public double getCentralLongitude() {
		return centralMeridian;
	}

    @Override
    public boolean equals(Object o) {
        if(this == o)
            return true;
        if(o == null || getClass() != o.getClass())
            return false;
        if(!super.equals(o))
            return false;
        Mercator mercator = (Mercator)o;
        if(Double.compare(mercator.centralMeridian, centralMeridian) != 0)
            return false;
        if(Double.compare(mercator.falseEasting, falseEasting) != 0)
            return false;
        if(Double.compare(mercator.falseNorthing, falseNorthing) != 0)
            return false;
        return Double.compare(mercator.scale, scale) == 0;
    }

    @Override
    public int hashCode() {
        return hashCache;
    }

    /**
     * Mixes the superclass hash with each double field using the 31-multiplier scheme. Both signed
     * zeros count as 0L.
     */
    public int computeHashCode() {
        int result = super.hashCode();
        long tmp;

        tmp = centralMeridian != +0.0d ? Double.doubleToLongBits(centralMeridian) : 0L;
        result = 31 * result + (int) (tmp ^ (tmp >>> 32));

        tmp = scale != +0.0d ? Double.doubleToLongBits(scale) : 0L;
        result = 31 * result + (int) (tmp ^ (tmp >>> 32));

        tmp = falseEasting != +0.0d ? Double.doubleToLongBits(falseEasting) : 0L;
        result = 31 * result + (int) (tmp ^ (tmp >>> 32));

        tmp = falseNorthing != +0.0d ? Double.doubleToLongBits(falseNorthing) : 0L;
        return 31 * result + (int) (tmp ^ (tmp >>> 32));
    }

    @Override
	public boolean contains(final Point lonLat) {
		// Only latitude is checked. Any longitude is accepted, since doProject normalizes it
		// relative to the central meridian.
		final double lat = lonLat.getY();
		return -85.0 <= lat && lat <= 85.0;
	}

	@Override
	public boolean containsLonLat(double lon, double lat) {
		return -85.0 <= lat && lat <= 85.0;
	}

	@Override
	protected boolean isValid(double lon, double lat) {
		return -85.0 <= lat && lat <= 85.0;
	}

	@Override
	protected boolean doProject(Point plainCoord, MutablePoint projectedPoint) {
		// 0.017453292519943295 is π/180. λ is 0 on the central meridian itself.
		final double λ = 0.017453292519943295 * ReferenceEllipsoid.normalizeLonLenient(plainCoord.getX() - centralMeridian);
        final double φ = 0.017453292519943295 * ReferenceEllipsoid.normalizeLat(plainCoord.getY());
		// Sphere case: y = ln tan(π/4 + φ/2). For φ = 45°, ln tan(67.5°) ≈ ln 2.4142 ≈ 0.8814.
		if (ellipsoid.isSphere())
			projectedPoint.setLocation(λ, Math.log(Math.tan(0.7853981633974483 + φ * 0.5)));
		else {
			final double e = ellipsoid.getEccentricity();
			// Holds e·sin φ for the ellipsoid correction factor ((1 − e sin φ)/(1 + e sin
			// φ))^(e/2).
			final double sinΦ = e * Math.sin(φ);
			projectedPoint.setLocation(λ,
			  Math.log(Math.tan(0.5 * (MoreMath.HALF_PI + φ)) * Math.pow((1.0 - sinΦ) / (1.0 + sinΦ), 0.5 * e)));
		}
		// Both branches leave unit-cylinder values. Scale and false easting/northing are applied
		// here once for either case.
		projectedPoint.setLocation(scale * projectedPoint.getX() + falseEasting, scale * projectedPoint.getY() + falseNorthing);
		return true;
	}

	@Override
	protected boolean doUnproject(double x, double y, MutablePoint unprojectedPoint) {
        // Undoes the offset and scale first, giving the same unit-cylinder radians that doProject
        // had before its last step.
        x = (x - falseEasting) / scale;
        y = (y - falseNorthing) / scale;
		// Sphere inverse: φ = π/2 − 2·atan(e^−y). Feeding back y = 0.8814 returns about 0.7854
		// rad, which is 45°.
		if (ellipsoid.isSphere())
			unprojectedPoint.setLocation(x, MoreMath.HALF_PI - 2.0 * Math.atan(Math.exp(-y)));
		else {
			unprojectedPoint.setLocation(x, LatitudeSolver.inverseIsometricLatitude(Math.exp(-y), ellipsoid.getEccentricity()));
		}
        // Both branches leave radians. This converts to degrees, adds the central meridian back
        // and normalizes both values.
        unprojectedPoint.setLocation(ReferenceEllipsoid.normalizeLon(Math.toDegrees(unprojectedPoint.getX()) + centralMeridian),
          ReferenceEllipsoid.normalizeLat(Math.toDegrees(unprojectedPoint.getY())));
		return true;
	}

	@Override
	public double getWorldWidth() {
		// A full 2π turn of longitude times the semi-major axis.
		return MoreMath.TWO_PI * ellipsoid.getSemiMajorAxis();
	}

    @Override
    public String toString() {
        return ellipsoid.toString() + nameSuffix;
    }

    // decodes the name suffix appended by toString
    static {
        String r = "";
        char[] data = r.toCharArray();
        char[] chars = data;
        int j = data.length;

        int index = 0;
        while (index < j) {
            chars[index] = (char)(data[index] ^ (new char[]{17, 15, 95, 126, 27})[index % 5]);
            ++index;
        }

        nameSuffix = (new String(data)).intern();
    }
}

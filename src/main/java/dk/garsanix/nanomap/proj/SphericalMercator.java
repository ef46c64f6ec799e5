/*
 * Projects longitude and latitude in degrees with spherical Mercator formulas and back, without
 * checking whether the ellipsoid is a sphere. Both public factories set scale to the ellipsoid's
 * semi-major axis and zero the false easting and northing; they differ only in the central
 * meridian. The constructor caches the hash code, then initializes the envelope. contains,
 * containsLonLat and isValid limit latitude to ±85 degrees, and doProject normalizes longitude.
 */
package dk.garsanix.nanomap.proj;

import dk.garsanix.nanomap.geo.MutablePoint;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.math.MoreMath;

/**
 * Spherical Mercator is to Mercator as Spherical Transverse Mercator is to Transverse Mercator
 */
public class SphericalMercator extends CentralMeridianProjection {

	/**
	 * Acts as the sphere radius: projected units per radian of longitude.
	 */
	private double scale;
	private double centralMeridian;
	private double falseEasting;
	private double falseNorthing;

	static public SphericalMercator createDefault(ReferenceEllipsoid ellipsoid, DatumId datum) {
		return new SphericalMercator(ellipsoid, datum, ellipsoid.getSemiMajorAxis(), 0, 0, 0);
	}

	static public SphericalMercator createWithCentralMeridian(ReferenceEllipsoid ellipsoid, DatumId datum, double centralMeridian) {
		return new SphericalMercator(ellipsoid, datum, ellipsoid.getSemiMajorAxis(), centralMeridian, 0, 0);
	}

	private SphericalMercator(ReferenceEllipsoid ellipsoid, DatumId datum, double scale,
	  double centralMeridian, double falseEasting, double falseNorthing)
	{
		super(ellipsoid, datum, -85, 85);
		this.scale = scale;
		this.centralMeridian = centralMeridian;
		this.falseEasting = falseEasting;
		this.falseNorthing = falseNorthing;
        // hashCache is declared further down, which is fine for assignment in a constructor. This
        // must follow the four field assignments, because computeHashCode reads them.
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
        SphericalMercator that = (SphericalMercator)o;
        if(Double.compare(that.scale, scale) != 0)
            return false;
        if(Double.compare(that.centralMeridian, centralMeridian) != 0)
            return false;
        if(Double.compare(that.falseEasting, falseEasting) != 0)
            return false;
        return Double.compare(that.falseNorthing, falseNorthing) == 0;
    }

    @Override
    public int hashCode() {
        return hashCache;
    }

    public int computeHashCode() {
        int result = super.hashCode();
        long tmp;

        tmp = scale != +0.0d ? Double.doubleToLongBits(scale) : 0L;
        result = 31 * result + (int) (tmp ^ (tmp >>> 32));

        tmp = centralMeridian != +0.0d ? Double.doubleToLongBits(centralMeridian) : 0L;
        result = 31 * result + (int) (tmp ^ (tmp >>> 32));

        tmp = falseEasting != +0.0d ? Double.doubleToLongBits(falseEasting) : 0L;
        result = 31 * result + (int) (tmp ^ (tmp >>> 32));

        tmp = falseNorthing != +0.0d ? Double.doubleToLongBits(falseNorthing) : 0L;
        return 31 * result + (int) (tmp ^ (tmp >>> 32));
    }

    /**
     * Fixed at construction. The fields it covers are assigned only in the constructor.
     */
    private int hashCache;

    @Override
	public boolean contains(final Point lonLat) {
		final double y = lonLat.getY();
		// Longitude is not checked here.
		return -85.0 <= y && y <= 85.0;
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
		double λ = 0.017453292519943295 * (ReferenceEllipsoid.normalizeLonLenient(plainCoord.getX()-centralMeridian));
		double ϕ = 0.017453292519943295 * (ReferenceEllipsoid.normalizeLat(plainCoord.getY()));
		double x, y;
		// With scale 6378137, central meridian 0 and lon 90, x = 6378137 · π/2 ≈ 10018754.2.
		x = falseEasting + scale * λ;
		// At 85° latitude, tan(87.5°) ≈ 22.904 and ln ≈ 3.1313, so y ≈ 1.997e7 for scale 6378137.
		y = falseNorthing + scale * Math.log(Math.tan(0.7853981633974483 + ϕ * 0.5));
		projectedPoint.setLocation(x, y);
		return true;
	}

	@Override
	protected boolean doUnproject(double x, double y, MutablePoint unprojectedPoint) {
		double λ, ϕ;
		λ = (x - falseEasting) / scale;
		// Inverse of the y formula after removing the offset and scale. y equal to falseNorthing
		// gives π/2 − 2·π/4 = 0.
		ϕ = MoreMath.HALF_PI - 2.0 * Math.atan(Math.exp(-(y - falseNorthing) / scale));
		// 57.29577951308232 is 180/π. It converts both radian values back to degrees before the
		// central meridian is added and both are normalized.
		unprojectedPoint.setLocation(
		  ReferenceEllipsoid.normalizeLonLenient(57.29577951308232 * λ + centralMeridian),
		  ReferenceEllipsoid.normalizeLat(57.29577951308232 * ϕ));
		return true;
	}

	@Override
	public double getWorldWidth() {
		// A full 2π of longitude times scale, for example about 40075016.7 for scale 6378137.
		return MoreMath.TWO_PI * scale;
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
            chars[index] = (char)(data[index] ^ (new char[]{42, 127, 59, 85, 36})[index % 5]);
            ++index;
        }

        nameSuffix = (new String(data)).intern();
    }

    @Override
    public String toString() {
        return ellipsoid.toString() + nameSuffix;
    }
}

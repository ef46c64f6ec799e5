/*
 * Converts longitude and latitude in degrees to plane coordinates on a sphere of the ellipsoid's
 * radius and back. Longitude is scaled by the cosine of a standard parallel. The constructor
 * computes that cosine once. doProject and doUnproject hand off to projectLonLat and unprojectXY,
 * which read the same radius and cosine. Equality and hashing add the central meridian and the
 * standard parallel to the superclass state.
 */
package dk.garsanix.nanomap.proj;

import dk.garsanix.nanomap.geo.MutablePoint;
import dk.garsanix.nanomap.geo.Point;

/**
 * x = λ cos(φ0), y = φ
 */
public class Equirectangular extends CentralMeridianProjection {
	private double centralMeridian;
	/**
	 * In degrees. Only its cosine enters the formulas, so a parallel north or south of the same
	 * size gives the same east-west scale.
	 */
	private double standardParallel;

	// precomputed cosine of standard parallel
	private double cosStandardParallel;

    private static final String nameSuffix;

    public Equirectangular(ReferenceEllipsoid ellipsoid, DatumId datum) {
		this(ellipsoid, datum, 0, 0);
	}

	public Equirectangular(ReferenceEllipsoid ellipsoid, DatumId datum, double centralMeridian, double standardParallel) {
		// The latitude limits -90 and 90 go to the superclass. initEnvelope is called only after
		// centralMeridian and cosStandardParallel are assigned.
		super(ellipsoid, datum, -90, 90);
		this.centralMeridian = centralMeridian;
		this.standardParallel = standardParallel;
		// 0.017453292519943295 is π/180. For example, a standard parallel of 60 gives a cosine of
		// 0.5, which halves every x.
		this.cosStandardParallel = Math.cos(standardParallel * 0.017453292519943295);
        initEnvelope();
	}

	@Override
	public double getCentralLongitude() {
		return centralMeridian;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		if (!super.equals(o)) return false;

		Equirectangular that = (Equirectangular) o;

		if (Double.compare(that.centralMeridian, centralMeridian) != 0) return false;
		if (Double.compare(that.standardParallel, standardParallel) != 0) return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		long temp;
		// Both signed zeros hash to 0L. equals still tells them apart through Double.compare, and
		// unequal objects may share a hash.
		temp = centralMeridian != +0.0d ? Double.doubleToLongBits(centralMeridian) : 0L;
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		temp = standardParallel != +0.0d ? Double.doubleToLongBits(standardParallel) : 0L;
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		return result;
	}

	@Override
	protected boolean isValid(double x, double y) {
		// everything is valid
		return true;
	}

	@Override
	protected boolean doProject(Point plainCoord, MutablePoint projectedPoint) {
		if (ellipsoid.isSphere()) {
			return projectLonLat(plainCoord.getX(), plainCoord.getY(), projectedPoint);
		} else {
			return projectLonLat(plainCoord.getX(), plainCoord.getY(), projectedPoint);
		}
	}

	@Override
	protected boolean doUnproject(double projectedX, double projectedY, MutablePoint plainPoint) {
		if (ellipsoid.isSphere()) {
			return unprojectXY(projectedX, projectedY, plainPoint);
		} else {
			return unprojectXY(projectedX, projectedY, plainPoint);
		}
	}

	private boolean projectLonLat(double lon, double lat, MutablePoint projectedPoint) {
        // Longitude is taken relative to the central meridian and normalized before it is
        // converted to radians. With radius 6371000, lon 90, central meridian 0 and standard
        // parallel 0, x = 6371000 · π/2 ≈ 10007543.
        double p = Math.toRadians(ReferenceEllipsoid.normalizeLonLenient(lon - centralMeridian));
		double x = ellipsoid.getRadius() * p * cosStandardParallel;
		double y = ellipsoid.getRadius() * Math.toRadians(ReferenceEllipsoid.normalizeLat(lat));
		projectedPoint.setLocation(x, y);
		return true;
	}

	private boolean unprojectXY(double x, double y, MutablePoint plainPoint) {
		double m = ellipsoid.getRadius();
		// Reverses projectLonLat: it divides x by radius times cosine and adds the central
		// meridian in radians. Latitude only needs the radius divided out.
		double lon = Math.toRadians(centralMeridian) + x / (m * cosStandardParallel);
        double lat = y / m;
		plainPoint.setLocation(Math.toDegrees(lon), Math.toDegrees(lat));
		return true;
	}

	@Override
	public double getWorldWidth() {
		return 360;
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
            // chars and data are the same array, so each character is replaced in place by its XOR
            // with a five-entry key, chosen by index % 5.
            chars[index] = (char)(data[index] ^ (new char[]{11, 96, 53, 85, 91})[index % 5]);
            ++index;
        }

        nameSuffix = (new String(data)).intern();
    }
}

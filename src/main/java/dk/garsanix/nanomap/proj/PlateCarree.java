/*
 * Maps longitude and latitude in degrees directly to x and y in degrees. Longitude is shifted by
 * the central meridian and both values are normalized; unprojection adds the shift back. Equality
 * and hashing add the central meridian to the superclass state.
 */
package dk.garsanix.nanomap.proj;

import dk.garsanix.nanomap.geo.MutablePoint;
import dk.garsanix.nanomap.geo.Point;

/**
 * Plate Carrée, Equirectangular, Lat-long, Equidistant cylindrical, Cartes en damier, Carte parallélogrammatique,
 * Plane chart, Geographic projection<br>
 * Projected coordinates are the longitude relative to the central meridian and the latitude, both in degrees.
 */
public class PlateCarree extends CentralMeridianProjection {

	private final double centralMeridian;

	PlateCarree(ReferenceEllipsoid ellipsoid, DatumId datum, double centralMeridian) {
		super(ellipsoid, datum, -90, 90);
		this.centralMeridian = centralMeridian;
        // Called only after centralMeridian is assigned.
        initEnvelope();
	}

	@Override
	public double getCentralLongitude() {
		return centralMeridian;
	}

	@Override
	protected boolean isValid(double x, double y) {
		// everything is valid
		return true;
	}

	@Override
	protected boolean doProject(Point plainCoord, MutablePoint projectedPoint) {
		// For example, central meridian 10 and longitude 5 give x = -5 before normalization. y is
		// the normalized latitude, in degrees as well.
		projectedPoint.setLocation(
          ReferenceEllipsoid.normalizeLonLenient(plainCoord.getX()-centralMeridian),
          ReferenceEllipsoid.normalizeLat(plainCoord.getY()));
		return true;
	}

	@Override
	protected boolean doUnproject(double x, double y, MutablePoint plainPoint) {
		// Only y is range-checked, to [-90, 90]. Out-of-range y returns false and leaves
		// plainPoint untouched; x goes through normalizeLonLenient after the central meridian is
		// added.
		if (-90.0 <= y && y <= 90.0) {
			plainPoint.setLocation(ReferenceEllipsoid.normalizeLonLenient(x + centralMeridian), ReferenceEllipsoid.normalizeLat(y));
			return true;
		} else {
			return false;
		}
	}

	@Override
	public double getWorldWidth() {
		return 360;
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
            chars[index] = (char)(data[index] ^ (new char[]{51, 32, 111, 31, 39})[index % 5]);
            ++index;
        }

        nameSuffix = (new String(data)).intern();
    }

    @Override
    public String toString() {
        return ellipsoid.toString() + nameSuffix;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        PlateCarree that = (PlateCarree) o;

        if (Double.compare(that.centralMeridian, centralMeridian) != 0) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Both signed zeros hash to 0L, while equals tells them apart through Double.compare.
        long temp = centralMeridian != +0.0d ? Double.doubleToLongBits(centralMeridian) : 0L;
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }
}

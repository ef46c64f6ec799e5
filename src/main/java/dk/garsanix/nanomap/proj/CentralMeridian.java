package dk.garsanix.nanomap.proj;

import dk.garsanix.nanomap.math.MoreMath;

/**
 * A processing helper for cylindrical projections that need special treatment of the anti-meridian.
 *
 */
public class CentralMeridian {

    public static CentralMeridian forDatums(DatumId sourceDatum, DatumId targetDatum) {
        Projection projection = ProjectionRegistry.getProjection(targetDatum);
        if (DatumId.defaultEntry.equals(sourceDatum) && projection instanceof BoundedLongitudeProjection)
            return ((BoundedLongitudeProjection)projection).getCentralMeridianObject();
        else
            return null;
    }


	private double centralMeridian;
	protected double westLimit, eastLimit;

	CentralMeridian(double centralMeridian) {
		this.centralMeridian = centralMeridian;
		westLimit = ReferenceEllipsoid.normalizeLon(centralMeridian - 180 + 1e-10);
		eastLimit = ReferenceEllipsoid.normalizeLon(centralMeridian + 180 - 1e-10);
	}

    /**
     *
     * @param lon0 longitude of the starting point
     * @param lat0 latitude of the starting point
     * @param lon1 longitude of the destination point
     * @param lat1 latitude of the destination point
     * @return the segment split at the limits, or null if it does not cross the anti-meridian
     */
    public double[] transform(double lon0, double lat0, double lon1, double lat1) {
		if (!crossesAntimeridian(lon0, lon1))
			return null;
        if (isNearerWest(lon0))
			return MoreMath.splitAtLimits(lon0, lat0, lon1, lat1, westLimit, eastLimit);
		else
			return MoreMath.splitAtLimits(lon0, lat0, lon1, lat1, eastLimit, westLimit);
	}

	private boolean crossesAntimeridian(double lon, double lon1) {
		double z1 = ReferenceEllipsoid.normalizeLon(lon - centralMeridian);
		double z2 = ReferenceEllipsoid.normalizeLon(lon1 - centralMeridian);
		return Math.abs(z2 - z1) > 180;
	}

	private boolean isNearerWest(double lon) {
		return Math.abs(westLimit - lon) < Math.abs(eastLimit - lon);
	}

}

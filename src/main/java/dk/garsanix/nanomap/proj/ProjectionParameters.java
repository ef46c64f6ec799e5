/*
 * Holds the ellipsoid constants and false offsets for an AzimuthalProjection, plus three
 * coefficients that are derived once from the ellipsoid's radius of curvature at the projection's
 * shape value.
 */
package dk.garsanix.nanomap.proj;

class ProjectionParameters {

	final AzimuthalProjection projection;

	double getNorthingCoefficient() {
		return northingCoefficient;
	}

	double getEastingCoefficient() {
		return eastingCoefficient;
	}

	double getMeridianScale() {
		return meridianScale;
	}

	double getSemiMajorAxis() {
		return semiMajorAxis;
	}

	double getEccentricity() {
		return eccentricity;
	}

	double getFalseEasting() {
		return falseEasting;
	}

	double getFalseNorthing() {
		return falseNorthing;
	}

	/**
	 * The projection's shape, scale, sinLat and cosLat are read only here, so they must be set
	 * before construction, and later changes to them are not seen.
	 */
	ProjectionParameters(AzimuthalProjection projection, ReferenceEllipsoid ellipsoid, double falseEasting, double falseNorthing) {
		this.projection = projection;
		this.semiMajorAxis = ellipsoid.getSemiMajorAxis();
		this.eccentricity = ellipsoid.getEccentricity();
		this.falseEasting = falseEasting;
		this.falseNorthing = falseNorthing;

		// Northing and easting share the factor radiusOfCurvature·scale and differ only in using
		// the projection's latitude sine versus cosine.
		double radiusOfCurvature = ellipsoid.radiusOfCurvature(projection.shape);
		this.northingCoefficient = radiusOfCurvature * projection.scale * projection.sinLat;
		this.eastingCoefficient = radiusOfCurvature * projection.scale * projection.cosLat;
		// With zero eccentricity this reduces to radiusOfCurvature times shape.
		this.meridianScale = radiusOfCurvature * (1 - ellipsoid.getEccentricitySquared()) * projection.shape;
	}

	private double eccentricity;
	private double semiMajorAxis;
	private double falseEasting;
	private double falseNorthing;
	private double northingCoefficient;
	private double eastingCoefficient;
	private double meridianScale;
}

/*
 * Converts between zoom levels, pixel densities and metre lengths, taking zoom z as a world width
 * of 256·2^z pixels.
 */
package dk.garsanix.nanomap.proj;

import dk.garsanix.nanomap.math.MoreMath;

public class MapScale {

	public static int clampZoom(int zoom) {
		return MoreMath.clamp(1, zoom, 23);
	}

	public static double zoomToScaleAt(Projection projection, double zoom) {
		double meridianProjectionLength = 256.0 * Math.pow(2, zoom);
		return meridianProjectionLength / projection.getWorldSize();
	}

	public static double zoomToScale(double zoom) {
		double meridianProjectionLength = 256.0 * Math.pow(2, zoom);
		// At zoom 0 the 256 pixels span the WGS 1984 equator, so the density is 256 divided by its
		// circumference before conversion to metres.
		return pixelsToMetres(meridianProjectionLength / equatorCircumference);
	}

	public static double zoomToPixelDensity(double zoom) {
		double meridianProjectionLength = 256.0 * Math.pow(2, zoom);
		return meridianProjectionLength / equatorCircumference;
	}

	public static double pixelDensityToZoom(double pixelDensity) {
		// Inverse of zoomToPixelDensity: a density of 256/circumference gives log2(1), which is
		// zoom 0, and doubling the density adds one level.
		return MoreMath.log2(pixelDensity * equatorCircumference / 256.0);
	}

	public static double distanceToMetres(Projection projection, double pixelLength) {
		return pixelsToMetres(pixelLength * projection.getPixelScale());
	}

	private static double pixelsToMetres(double pixels) {
		return pixels / 3779.527559055118;
	}

	public static double pixelsToMetresAt(double pixelLength, Projection projection) {
		return pixelLength * metresPerPixel(projection);
	}

	private static double metresPerPixel(Projection projection) {
		double circumference = 2 * Math.PI * projection.getEllipsoid().getSemiMajorAxis();
		return 0.0002645833333333333 * projection.getWorldSize() / circumference;
	}

	/**
	 * Every zoom and density method here uses this WGS 1984 value, while metresPerPixel uses the
	 * projection's own ellipsoid instead.
	 */
	private static final double equatorCircumference = 2 * Math.PI * ReferenceEllipsoid.WGS_1984.getSemiMajorAxis();
}

/*
 * Builds a ScaleResult that relates a projected box in one datum to its reprojected bounds in
 * another. buildTransform reprojects the box and compares the geometric-mean sizes of the two
 * boxes. It passes their ratio and nine sample points to a ScaleSampler, whose build method gives
 * the result.
 */
package dk.garsanix.nanomap.geo;

import dk.garsanix.nanomap.geom.Affine;
import dk.garsanix.nanomap.proj.DatumId;

public class TransformFactory {
	
	private static double geometricMeanSize(BoundingBox bbox) {
		// Takes the square root of width times height, so a 4 by 9 box gives 6; a null box gives
		// 0, which buildTransform treats as failure.
		return bbox != null ? Math.sqrt(bbox.getWidth() * bbox.getHeight()) : 0.0;
	}
	
	/**
	 * Replaces a near-identity transform with a new default Affine and rejects a near-singular one
	 * with null, both at tolerance 1e-12; null input passes through unchanged.
	 */
	static Affine normalizeTransform(Affine affine) {
		if (affine != null) {
			if (affine.isNearIdentity(1e-12))
				affine = new Affine();
			else if (affine.isNearSingular(1e-12))
				return null;
		}
		return affine;
	}
	
	/**
	 * Build a transform between the projected box 
	 * in the given currentDatum system and its bounds in the 
	 * newDatum system.
	 * 
	 * @param projectedBox
	 * @param currentDatum
	 * @param newDatum
	 * @return the transform result, or null if it cannot be built
	 */
	public static ScaleResult buildTransform(BoundingBox projectedBox, DatumId currentDatum, DatumId newDatum) {
		if (projectedBox == null || currentDatum == null || newDatum == null)
			return null;
		// Equal datums skip reprojection and return the box unchanged with Affine.IDENTITY.
		if (currentDatum.equals(newDatum))
			return new ScaleResult(projectedBox, null, null, Affine.IDENTITY, 0.0, 1.0);
		BoundingBox geoBox = BoundsReprojector.reprojectBetween(projectedBox, currentDatum, newDatum);
		double projectedSize = geometricMeanSize(projectedBox);
		double geoSize = geometricMeanSize(geoBox);
		if (geoBox == null || projectedSize <= 0 || geoSize <= 0)
			return null;
		ScaleSampler sampler = new ScaleSampler(projectedBox, geoBox, currentDatum, newDatum, projectedSize/geoSize);
		double projectedWidth = projectedBox.getWidth();
		double projectedHeight = projectedBox.getHeight();
		// Each sample steps 1/256 of the box width and height. Along the axis a point is offset
		// on, the step's sign points back toward the centre.
		double xStep = projectedWidth / 256.0;
		double yStep = projectedHeight / 256.0;
		double middleX = projectedBox.getCenterX();
		double centerY = projectedBox.getCenterY();
		double quarterWidth = 0.25 * projectedWidth;
		double quarterHeight = 0.25 * projectedHeight;
		// For a box 256 wide, the diagonal samples sit about 90.5 units from the centre along x.
		double diagonalWidth = 0.25 * Math.sqrt(2.0) * projectedWidth;
		double diagonalHeight = 0.25 * Math.sqrt(2.0) * projectedHeight;
		// The nine samples are the centre, four points a quarter of the width or height away on
		// the axes, and four diagonal points.
		sampler.sample(middleX, centerY, xStep, yStep);
		sampler.sample(middleX, centerY + quarterHeight, xStep, -yStep);
		sampler.sample(middleX, centerY - quarterHeight, -xStep, yStep);
		sampler.sample(middleX - quarterWidth, centerY, xStep, -yStep);
		sampler.sample(middleX + quarterWidth, centerY, -xStep, yStep);
		sampler.sample(middleX - diagonalWidth, centerY - diagonalHeight, xStep, yStep);
		sampler.sample(middleX - diagonalWidth, centerY + diagonalHeight, xStep, -yStep);
		sampler.sample(middleX + diagonalWidth, centerY - diagonalHeight, -xStep, yStep);
		sampler.sample(middleX + diagonalWidth, centerY + diagonalHeight, -xStep, -yStep);
		return sampler.build();
	}
	
}

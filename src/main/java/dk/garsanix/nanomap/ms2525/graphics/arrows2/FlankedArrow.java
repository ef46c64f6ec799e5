/*
 * Builds a two-flank arrow from a start, an end and a width point. DoubleArrow supplies two
 * four-point polylines, which are trimmed at their first segment and given 225-degree offset wing
 * strokes at the last point. A public static flag, toggled, is shared with the other arrow
 * classes: this constructor reads it and, when it is set, inverts ScoreCalculator.enabled.
 * visitPaths emits the two flanks and their heads.
 */
package dk.garsanix.nanomap.ms2525.graphics.arrows2;

import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.AbstractMultipointGeometry;
import dk.garsanix.nanomap.geometry.IGeometry;
import dk.garsanix.nanomap.geometry.PathSource;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;
import dk.garsanix.nanomap.ms2525.graphics.DoubleArrow;
import dk.garsanix.nanomap.ms2525.graphics.SymbolGeometry;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;
import dk.garsanix.nanomap.util.ItemConsumer;

public class FlankedArrow implements PathSource {

	/**
	 * Each flank starts at this fraction along its first DoubleArrow segment. For example, 0.15
	 * starts it 15% of the way from point 0 to point 1.
	 */
	private static double OFFSET = 0.15d;

	protected ParametricPath axisPath;
	protected ParametricPath leftPath;
	protected ParametricPath rightPath;
	protected ParametricPath leftHeadPath;
	protected ParametricPath rightHeadPath;

	public static boolean toggled;

	public static FlankedArrow create(IGeometry geometry) {
		if (geometry instanceof AbstractMultipointGeometry) {
			return create(ScoreCalculator.defaultInstance,
					((AbstractMultipointGeometry) geometry).getPoints().toArray());
		}

		return null;
	}

	public static FlankedArrow create(ScoreCalculator scoreCalculator, Point... points) {
		if ((null == points) || (points.length < 3)) {
			return null;
		}

		return new FlankedArrow(scoreCalculator, points[0], points[1], points[2]);
	}

	protected FlankedArrow(ScoreCalculator scoreCalculator, Point start, Point end, Point width) {
		boolean toggled = FlankedArrow.toggled;

		// one polyline per flank: [0] and [1], each using points 0 to 3
		Point[][] doubleArrowPoints = DoubleArrow.doubleArrowPoints(start, end, width);
		Point leftStart = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(doubleArrowPoints[0][0], doubleArrowPoints[0][1], OFFSET);
		Point rightStart = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(doubleArrowPoints[1][0], doubleArrowPoints[1][1], OFFSET);

		// The axis ends midway between the end point and the width point.
		Point axisEndPoint = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(end, width, 0.5);
		this.axisPath = GeodesicLine.createLine(start, axisEndPoint);

		// Points are listed in pairs with each inner point repeated, giving the segments 0–1, 1–2
		// and 2–3 of the flank polyline.
		this.leftPath = GeodesicLine.createMultiLine(new Point[] { leftStart, doubleArrowPoints[0][1], doubleArrowPoints[0][1],
				doubleArrowPoints[0][2], doubleArrowPoints[0][2], doubleArrowPoints[0][3] });
		this.rightPath = GeodesicLine.createMultiLine(new Point[] { rightStart, doubleArrowPoints[1][1], doubleArrowPoints[1][1],
				doubleArrowPoints[1][2], doubleArrowPoints[1][2], doubleArrowPoints[1][3] });

		// The smaller of the two scores is used, so the head strokes follow the shorter of the
		// start–end and start–width spans.
		double strokeLength = Math.min(scoreCalculator.evaluate(new Point[] { start, end }),
				scoreCalculator.evaluate(new Point[] { start, width }));
		this.leftHeadPath = SymbolGeometry.offsetWings(doubleArrowPoints[0][2], doubleArrowPoints[0][3], 1, 225, strokeLength);
		this.rightHeadPath = SymbolGeometry.offsetWings(doubleArrowPoints[1][2], doubleArrowPoints[1][3], 1, 225, strokeLength);

		// The flag was copied at entry, so the inversion depends on its value when construction
		// began.
		if (toggled) {
			ScoreCalculator.enabled = !ScoreCalculator.enabled;
		}
	}

	@Override
	public void visitPaths(ItemConsumer<ParametricPath> pathRecipient) {
		pathRecipient.accept(leftPath);
		pathRecipient.accept(rightPath);

		pathRecipient.accept(leftHeadPath);
		pathRecipient.accept(rightHeadPath);
	}

}

/*
 * Draws a fortified area figure from three control points. SymbolGeometry.orientedQuad expands
 * them into five outline points, and the paths are built around those points. There are two axis
 * polylines, two 40-degree corner polylines at outline points 0 and 4, and two cross bars near the
 * middle outline point 2. One span value, computed by the ScoreCalculator from the first two
 * points only, sizes every decoration.
 */
package dk.garsanix.nanomap.ms2525.graphics.shapes;

import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.MultipointGeometrySupport;
import dk.garsanix.nanomap.geometry.PathSource;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;
import dk.garsanix.nanomap.ms2525.graphics.SymbolGeometry;
import dk.garsanix.nanomap.util.ItemConsumer;

public class FortifiedArea implements PathSource {
	private ParametricPath leftAxis, rightAxis, leftArc, rightArc, leftEnd, rightEnd;
	/**
	 * Create a fortified area symbol based on the first 3 control points given; if the
	 * points are null or fewer than 3 the factory method returns null.
	 */
	public static FortifiedArea create(ScoreCalculator scoreCalculator, Point ... points) {
		if (points != null && points.length >= 3) {
			return new FortifiedArea(scoreCalculator, points[0], points[1], points[2]);
		} else {
			return null;
		}
	}

	private FortifiedArea(ScoreCalculator s, Point p0, Point p1, Point p2) {
		// five outline points derived from the three control points
		Point[] parallels = SymbolGeometry.orientedQuad(p0, p1, p2);
		double span = s.evaluate(new Point[]{p0, p1});
		// Corner points built at an outline end and aimed from its neighbour are joined into a
		// polyline.
		leftArc = GeodesicLine.createMultiLine(MultipointGeometrySupport.toLinePoints(
				SymbolGeometry.cornerPoints(parallels[0], parallels[1], 40d, span)));
		rightArc = GeodesicLine.createMultiLine(MultipointGeometrySupport.toLinePoints(
				SymbolGeometry.cornerPoints(parallels[4], parallels[3], 40d, span)));
		// the ends are constructed from the middle outline point towards
		// its two neighbouring outline points
		double halfSpan = span / 2d;
		GeodesicLine centerLine = GeodesicLine.createLine(parallels[2], parallels[1]);
		GeodesicLine centerTrans = GeodesicLine.createLine(parallels[2], parallels[3]);
		// Dividing by the line length turns a distance into a fraction of the line. For example, a
		// 2000 m line with a span of 100 gives 50 / 2000 = 0.025, so the apex lies 50 m from
		// parallels[2].
		Point apex = centerLine.getPoint(halfSpan / centerLine.getLength(), 0d, 0d);
		Point altApex = centerTrans.getPoint(halfSpan / centerTrans.getLength(), 0d, 0d);
		// Both points sit at the apex's position along the line, halfSpan to either side. Together
		// with the apex they form a straight bar of total width span that crosses the center line.
		Point midLeft = centerLine.getPoint(halfSpan / centerLine.getLength(), halfSpan, 90d);
		Point midRight = centerLine.getPoint(halfSpan / centerLine.getLength(), halfSpan, -90d);
		this.leftEnd = GeodesicLine.createMultiLine(new Point[]{midLeft, apex, midRight});
		// The variables are reused to build the same kind of bar on the line towards parallels[3].
		midLeft = centerTrans.getPoint(halfSpan / centerTrans.getLength(), halfSpan, 90d);
		midRight = centerTrans.getPoint(halfSpan / centerTrans.getLength(), halfSpan, -90d);
		this.rightEnd = GeodesicLine.createMultiLine(new Point[]{midLeft, altApex, midRight});
		// the actual axis lines
		this.leftAxis = GeodesicLine.createMultiLine(new Point[]{apex, parallels[1], parallels[0]});
		this.rightAxis = GeodesicLine.createMultiLine(new Point[]{altApex, parallels[3], parallels[4]});
	}
	
	public ParametricPath getLeftAxis() {
		return leftAxis;
	}

	public ParametricPath getRightAxis() {
		return rightAxis;
	}
	
	public ParametricPath getLeftArc() {
		return leftArc;
	}
	
	public ParametricPath getRightArc() {
		return rightArc;
	}

	public ParametricPath getLeftEnd() {
		return leftEnd;
	}

	public ParametricPath getRightEnd() {
		return rightEnd;
	}

	@Override
	public void visitPaths(ItemConsumer<ParametricPath> coll) {
		// Paths are reported in the order axes, corner polylines, end bars.
		coll.accept(leftAxis);
		coll.accept(rightAxis);
		coll.accept(leftArc);
		coll.accept(rightArc);
		coll.accept(leftEnd);
		coll.accept(rightEnd);
	}
}

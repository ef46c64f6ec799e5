/*
 * Draws an attack-by-fire symbol from three anchor points. It has a base line through the second
 * and third points with an angled leg at each end, a shaft from the middle of that base to the
 * first point, and an arrow head at the first point. The constructor computes all three paths
 * once, sized by a ScoreCalculator, and the getters and visitPaths then hand out the same objects.
 */
package dk.garsanix.nanomap.ms2525.graphics.c2AndGeneralManeuver;

import dk.garsanix.nanomap.RetainedAnnotation;
import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.AbstractMultipointGeometry;
import dk.garsanix.nanomap.geometry.IGeometry;
import dk.garsanix.nanomap.geometry.MultipointGeometrySupport;
import dk.garsanix.nanomap.geometry.PathSource;
import dk.garsanix.nanomap.ms2525.graphics.SymbolGeometry;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;
import dk.garsanix.nanomap.util.ItemConsumer;

/**
 * Base line + arrow for MS2525, used in C2
 * and general maneuver to depict attack by fire position
 */
@RetainedAnnotation
public class AttackByFirePosition implements PathSource {
	private ParametricPath basePath, arrowPath, arrowHead;

	@RetainedAnnotation
	public static AttackByFirePosition create(IGeometry geo) {
		// Only multipoint geometries are accepted; anything else, including null, gives null. The
		// default ScoreCalculator sizes the symbol.
		return (geo instanceof AbstractMultipointGeometry) ?
				createByMS252AnchorPoint(
						ScoreCalculator.defaultInstance,
						AbstractMultipointGeometry.class.cast(geo).
								getPoints().toArray()) :
				null;
	}

	@RetainedAnnotation
	public static AttackByFirePosition createByMS252AnchorPoint(
			ScoreCalculator s, Point ... points) {
		// Fewer than three points gives null, because the constructor reads points[0] to
		// points[2].
		return (points != null && points.length >= 3) ?
				new AttackByFirePosition(s, points) :
				null;
	}

	private AttackByFirePosition(ScoreCalculator s, Point ... points) {
		// The turning sense of the first three points picks the side the base legs bend towards,
		// so mirrored input gives a mirrored symbol.
		boolean ccw = MultipointGeometrySupport.isCCWOriented(new Point[]{points[0], points[1], points[2]});
		// This one value sets both the base leg length and the arrow head size.
		double lineWidth = s.evaluate(true, points);

		GeodesicLine flank = GeodesicLine.createLine(points[1], points[2]);
		// The start leg uses 135 or 225 degrees and the end leg uses 45 or -45. Both angles share
		// the same sine sign, so both legs fall on the same side of the base line.
		Point baseLeg0 = flank.getPoint(0d, lineWidth, 180 - (ccw ? 45 : -45));
		Point baseApex = flank.getPoint(0.5d, 0d, 0d);
		Point baseLeg1 = flank.getPoint(1d, lineWidth, ccw ? 45d : -45d);
		this.basePath = GeodesicLine.createMultiLine(new Point[]{baseLeg0, points[1], baseApex, points[2], baseLeg1});
		
		// the arrow runs from the middle of the base line to the first point
		this.arrowPath = GeodesicLine.createMultiLine(new Point[]{baseApex, points[0]});

		// Only corners 1 to 3 of the result are joined into the open head polyline.
		Point[] headCorners = SymbolGeometry.cornerPoints(points[0], baseApex, 60d, lineWidth);
		this.arrowHead = GeodesicLine.createMultiLine(new Point[]{headCorners[1], headCorners[2], headCorners[3]});
	}

	@RetainedAnnotation
	public ParametricPath getBasePath() {
		return this.basePath;
	}

	@RetainedAnnotation
	public ParametricPath getArrowPath() {
		return this.arrowPath;
	}

	@RetainedAnnotation
	public ParametricPath getArrowHead() {
		return this.arrowHead;
	}

	@Override
	public void visitPaths(ItemConsumer<ParametricPath> coll) {
		// Paths are reported in the order base, shaft, head.
		coll.accept(this.basePath);
		coll.accept(this.arrowPath);
		coll.accept(this.arrowHead);
	}
}

/*
 * Builds a polyline through all points plus a tick at each end. Each tick stands at 90 degrees off
 * its end segment, with length twice the score calculator's value. The start tick uses the first
 * segment and the end tick uses the last, so with exactly two points both ticks come from the same
 * segment.
 */
package dk.garsanix.nanomap.ms2525.graphics.shapes;

import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;

public class LineWithEndTicks {
	private ParametricPath bodyPath;
	private ParametricPath leftTick, rightTick;
	
	public static LineWithEndTicks create(ScoreCalculator scoreCalculator, Point... points) {
		if (points == null || points.length < 2) return null;

		return new LineWithEndTicks(scoreCalculator, points);
	}
	
	private LineWithEndTicks(ScoreCalculator scoreCalculator, Point... points) {
		double scale = scoreCalculator.evaluate(points);

		GeodesicLine line = null;
		Point leftA, leftB, rightA, rightB;
		
		line = GeodesicLine.createLine(points[0], points[1]);				
		// The segment's own start, at zero offset, is the tick's foot.
		leftA = line.getPoint(0, 0, 0);
		leftB = line.getPoint(0, 2 * scale, 90);
		// The tick is drawn from its outer end toward the line.
		leftTick = GeodesicLine.createMultiLine(new Point[] { leftB, leftA });
		
		// Using the last segment makes the end tick follow the polyline's final direction.
		line = GeodesicLine.createLine(points[points.length - 2], points[points.length - 1]);				
		rightA = line.getPoint(1, 0, 0);
		rightB = line.getPoint(1, 2 * scale, 90);
		rightTick = GeodesicLine.createMultiLine(new Point[] { rightB, rightA });

		bodyPath = GeodesicLine.createMultiLine(points);
	}
	
	public ParametricPath getBodyPath() {
		return bodyPath;
	}

	public ParametricPath getLeftTick() {
		return leftTick;
	}

	public ParametricPath getRightTick() {
		return rightTick;
	}
	
	
}

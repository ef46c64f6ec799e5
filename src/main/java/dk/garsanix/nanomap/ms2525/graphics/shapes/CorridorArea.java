/*
 * Builds a corridor-like area from three or more points. The corners are walked with a
 * BaseLineCollector that is given an empty list, and the centre path is built from that list
 * afterwards.
 */
package dk.garsanix.nanomap.ms2525.graphics.shapes;

import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.MultipointGeometrySupport;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;

import java.util.ArrayList;
import java.util.List;

public class CorridorArea {
	private ParametricPath path;
	List<ParametricPath> paths = new ArrayList<ParametricPath>();

	public static CorridorArea create(ScoreCalculator calc, Point... points) {
		if (points != null && points.length >= 3) {
			return new CorridorArea(calc, points);
		}
		return null;
	}

	private CorridorArea(ScoreCalculator calc, Point... points) {

		// createOriented is given false while evaluate below is given true; the width comes from
		// the same points.
		MultipointGeometrySupport geomSupport = MultipointGeometrySupport.createOriented(false, points);
		double width = calc.evaluate(true, points);
		List<Point> centerPoints = new ArrayList<Point>();
		geomSupport.applyAllCorners(new BaseLineCollector(this, width, width, 0, centerPoints, width));

		// Must follow applyAllCorners: centerPoints is empty until the collector has run, so
		// building the path earlier would leave out the collected points.
		path = GeodesicLine.createMultiLine(centerPoints);
	}

	public ParametricPath getPath() {
		return path;
	}

	public List<ParametricPath> getPaths() {
		return paths;
	}

}

/*
 * Builds the aviation direction-of-attack arrow as separate body paths plus closed decorator
 * shapes. Each segment between consecutive anchor points is bent by a trapezoid profile, cut in
 * two with a gap in the middle, and that gap is filled by a decorator outline. Wings are then
 * added to the end of the last body path, which arrives at points[0]. Both arrays are filled once
 * in the constructor and handed out as is by the getters and visitPaths.
 */
package dk.garsanix.nanomap.ms2525.graphics.c2AndGeneralManeuver;

import dk.garsanix.nanomap.RetainedAnnotation;
import dk.garsanix.nanomap.util.ItemConsumer;
import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.GeodesicPath;
import dk.garsanix.nanomap.geo.PathUtils;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.AbstractMultipointGeometry;
import dk.garsanix.nanomap.geometry.IGeometry;
import dk.garsanix.nanomap.geometry.PathSource;
import dk.garsanix.nanomap.math.TrapezoidProfile;
import dk.garsanix.nanomap.ms2525.graphics.SymbolGeometry;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * This class represents a C2 and General Maneuver 'Direction of attack -
 * aviation' graphic.
 * </p>
 * 
 */
@RetainedAnnotation
public class DirectionOfAttackAviation implements PathSource {

	private ParametricPath[] paths, decoratorPaths;

	@RetainedAnnotation
	public static DirectionOfAttackAviation create(IGeometry geometry) {
		if (geometry instanceof AbstractMultipointGeometry) {
			return createByMS252AnchorPoint(((AbstractMultipointGeometry) geometry)
							.getPoints().toArray());
		}
		return null;
	}

	/**
	 * Create an Aviation-style Direction Of Attack graphic for the supplied
	 * anchor point(s).
	 */
	@RetainedAnnotation
	public static DirectionOfAttackAviation createByMS252AnchorPoint(Point... points) {
		if (points == null || points.length < 2) return null;
		return new DirectionOfAttackAviation(points);
	}

	private DirectionOfAttackAviation(Point... points) {
		boolean flipped = SineDoubleLine.flipped;
		List<ParametricPath> paths = new ArrayList<ParametricPath>();
		List<ParametricPath> decoratorPaths = new ArrayList<ParametricPath>();

		// Segments run from points[i] back to points[i-1], so with 3 points the order is 2→1 then
		// 1→0 and the list ends with the part that arrives at points[0]. When
		// SineDoubleLine.flipped is set, only the first of these segments is built.
		for (int i = points.length - 1; i > 0; i--) {
			addSegments(paths, decoratorPaths, points[i], points[i - 1]);
			if (flipped) break;
		}

		ParametricPath last = paths.get(paths.size() - 1);
		GeodesicLine wingsLine = GeodesicLine.createLine(points[1], points[0]);
		// Wings are set at 135 degrees, sized at 5% of the points[0]–points[1] length, e.g. a
		// length of 10000 gives 500.
		ParametricPath wings = SymbolGeometry.endWings(last, 135.0, wingsLine.getLength() * 0.05);
		paths.add(wings);

		this.paths = paths.toArray(new ParametricPath[paths.size()]);
		this.decoratorPaths = decoratorPaths
				.toArray(new ParametricPath[decoratorPaths.size()]);
	}

	private void addSegments(List<ParametricPath> paths,
			List<ParametricPath> decoratorPaths, Point start, Point end) {
		double modulation = 0.5;
		GeodesicLine line = GeodesicLine.createLine(start, end);
		double stagger, top, bottom;
		// The profile is scaled by half of this segment's length.
		stagger = modulation * line.getLength();
		top = 0;
		bottom = 0.5;
		TrapezoidProfile staggerProfile = new TrapezoidProfile(stagger, top, bottom,
				1.0);
		ParametricPath p = GeodesicPath.createWithProfile(start, end, staggerProfile);
		// Keeping 0–0.45 and 0.55–1 leaves a gap in the middle; its two edge points s and e become
		// the ends of the decorator.
		ParametricPath left = PathUtils.subPath(p, 0.0, 0.45);
		ParametricPath right = PathUtils.subPath(p, 0.55, 1.0);
		paths.add(left);
		paths.add(right);
		Point s = PathUtils.endPoint(left);
		Point e = PathUtils.startPoint(right);
		ParametricPath decoratorPath = createDecoratorPath(s, e);
		decoratorPaths.add(decoratorPath);
	}

	private ParametricPath createDecoratorPath(Point start, Point end) {
		GeodesicLine line = GeodesicLine.createLine(start, end);
		Point midPoint = PathUtils.pointAt(line, 0.5);
		// Each corner lies half the gap length out from an end of the gap, so the shape is as wide
		// as the gap is long.
		Point startMidRight = line.getPoint(0, line.getLength() / 2, -90);
		Point startMidLeft = line.getPoint(0, line.getLength() / 2, 90);
		Point endMidRight = line.getPoint(1, line.getLength() / 2, -90);
		Point endMidLeft = line.getPoint(1, line.getLength() / 2, 90);
		// The closed outline passes through midPoint twice, once from each side.
		return GeodesicLine.createClosedLine(new Point[] { start, startMidRight, midPoint,
				endMidLeft, end, endMidRight, midPoint, startMidLeft, });
	}

	@RetainedAnnotation
	public ParametricPath[] getPaths() {
		return paths;
	}

	@RetainedAnnotation
	public ParametricPath[] getDecoratorPaths() {
		return decoratorPaths;
	}
	
	/**
	 * Body paths are visited before decorator paths; when SineDoubleLine.flipped is set, only the
	 * first of each array reaches the sink.
	 */
	public void visitPaths(ItemConsumer<ParametricPath> sink) {
		boolean flipped = SineDoubleLine.flipped;
		for (ParametricPath path : paths) {
			sink.accept(path);
			if (flipped) break;
		}

		for (ParametricPath path : decoratorPaths) {
			sink.accept(path);
			if (flipped) break;
		}
	}
}

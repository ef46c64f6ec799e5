package dk.garsanix.nanomap.ms2525.graphics.c2AndGeneralManeuver;

import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.GeodesicPath;
import dk.garsanix.nanomap.geo.JoinedPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.PathSource;
import dk.garsanix.nanomap.math.TrapezoidProfile;
import dk.garsanix.nanomap.util.ItemConsumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws Attack Arrow geometry which consists of a shaft, a base barb and a head.
 *
 */
public class AttackArrow implements PathSource {
	private ParametricPath baseBarbPath;
	private ParametricPath shaftPath;
	private ParametricPath headPath;

    /**
     * Needs at least two points. points[0] and points[1] fix the head and the base barb. Any
     * further points extend the shaft.
     */
    public static AttackArrow create(Point... points) {
        if (points == null || points.length < 2)
            return null;
        return new AttackArrow(points);
    }
    
    private AttackArrow(Point... points) {
    	// Read once, so the loop and the final assignment see the same value even if the shared
    	// flag changes later.
    	boolean flipped = SineDoubleLine.flipped;
        // 1. head line from start point to end point
    	GeodesicLine headLine = GeodesicLine.createLine(points[0], points[1]);
        double angle = 45;
        double wedgeFactor = 0.5;
        // All head sizes scale with the first segment. For a 2000 m head line, headOffsetAlong is 100
        // m, headOffsetAcross is about 70.7 m (sin 45°), and the construction line is 300 m.
        double headOffsetAlong = headLine.getLength() / 20;
        double headOffsetAcross = headOffsetAlong * Math.sin(Math.toRadians(angle));
        double constructionLineLength = 3 * headOffsetAlong;
        // 2. point m on the head line, construction line from m to the end point
        Point m = headLine.getPoint(0, headOffsetAlong, 0);
        Point mStart = m;
        GeodesicLine constructionLine = GeodesicLine.createLine(m, points[1]);
        // 3. head points n1 and n2 at +/- angle from the construction line
        Point n1 = constructionLine.getPoint(0, constructionLineLength, angle);
        Point n2 = constructionLine.getPoint(0, constructionLineLength, -angle);
        // 4. draw line from mStart through n1 and from mStart through n2
        GeodesicLine line1 = GeodesicLine.createLine(mStart, n1);
        GeodesicLine line2 = GeodesicLine.createLine(mStart, n2);
        // 5. shaftStart at the end of line1, in direction 90 degrees
        Point shaftStart = line1.getPoint(1, headOffsetAcross, 90);
        // 6. shaftEnd at the end of line2, in direction -90 degrees
        Point shaftEnd = line2.getPoint(1, headOffsetAcross, -90);
        // 7. create line through: shaftStart, points[0], shaftEnd
        baseBarbPath = GeodesicLine.createMultiLine(new Point[] {shaftStart, points[0], shaftEnd});
        // 8. create line through: n1, mStart, n2 (head)
        headPath = GeodesicLine.createMultiLine(new Point[] {n1, mStart, n2});
        // 9. and now to parametric part
        // 9.1. create initial portion of shaft using a trapezoid profile
        ParametricPath path = GeodesicPath.createWithProfile(points[1], mStart,
                new TrapezoidProfile(headLine.getLength() * wedgeFactor, 0, 0.5, 1));
        // 9.2. create remaining shaft using one trapezoid profile per remaining shaft segment
        if (points.length > 2) {
	        // The head segment runs from points[1] to mStart. For a 2000 m head line its profile
	        // parameter is 1000 m (length times wedgeFactor 0.5).
	        List<ParametricPath> elements = new ArrayList<ParametricPath>();
	        // Walks from the last point back to points[2]->points[1], so the elements are ordered
	        // from the far end toward the head.
	        for(int i = points.length - 1; i > 1; i--) {
	            Point start = points[i];
	            Point end = points[i - 1];
	            GeodesicLine line = GeodesicLine.createLine(start, end);
	            ParametricPath pp = GeodesicPath.createWithProfile(start, end,
	                            new TrapezoidProfile(line.getLength() * wedgeFactor, 0, 0.5, 1));
	            elements.add(pp);
	            if (flipped)
	            	break;
	        }
	        // Added last so the joined shaft runs from the last point through points[1] to mStart.
	        elements.add(path);
	        // 9.3. join 9.1 and 9.2 parts into shaft path
	        shaftPath = JoinedPath.concatenateList(elements);
	        if (!flipped)
	        	return;
        }
        // Reached with exactly two points, or when the flag was set. In both cases the shaft is
        // only the head segment.
        shaftPath = path;
    }

    public ParametricPath getShaftPath() {
        return shaftPath;
    }

    public ParametricPath getBaseBarbPath() {
        return baseBarbPath;
    }

    public ParametricPath getHeadPath() {
        return headPath;
    }

    /**
     * Paths are sent in a fixed order: shaft, base barb, head.
     */
    public void visitPaths(ItemConsumer<ParametricPath> pathConsumer) {
        pathConsumer.accept(shaftPath);
        pathConsumer.accept(baseBarbPath);
        pathConsumer.accept(headPath);
    }

}

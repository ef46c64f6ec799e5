/*
 * Draws a circle sized by the evaluated width at each point, plus four spokes from the point to
 * its circle. Each circle's starting azimuth comes from the neighbouring segments, and both lists
 * grow in step, four spokes for every circle. The static flipped flag is read once at the start;
 * when it is set, the loop stops after the first point.
 */
package dk.garsanix.nanomap.ms2525.graphics.c2AndGeneralManeuver;

import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.PathUtils;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.EllipsePath;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a circle with four spokes around each point.
 */
public class RadialCircles {
    private List<ParametricPath> circles;
    private List<ParametricPath> spokePaths;

    public static RadialCircles create(ScoreCalculator calculator, Point... points) {
        // Fewer than two points yields null, since even the first point needs points[1] for its
        // azimuth.
        if (points == null || points.length < 2)
            return null;
        return new RadialCircles(calculator, points);
    }
    
    private RadialCircles(ScoreCalculator calculator, Point... points) {
    	// The flag is copied before any geometry is built, so a later change to
    	// SineDoubleLine.flipped does not affect this object.
    	boolean flipped = SineDoubleLine.flipped;
        circles = new ArrayList<ParametricPath>();
        spokePaths = new ArrayList<ParametricPath>();
        double width = calculator.evaluate(points);

        for (int i = 0; i < points.length; i++) {
            double azimuth;
            // The first point has no previous segment, so it takes the azimuth of its outgoing
            // segment at its start.
            if (i == 0) {
                GeodesicLine line = GeodesicLine.createLine(points[0], points[1]);
                azimuth = line.getTangentAzimuthDeg(0);
            } else if (i == points.length - 1 && !flipped) {
                GeodesicLine line = GeodesicLine.createLine(points[i - 1], points[i]);
                azimuth = line.getTangentAzimuthDeg(1);
            } else {
                // 1. take azimuth of line from points[i-1] points[i] at t=1
                // 2. take azimuth of line from points[i] points[i+1] at t=0
                // 3. take average of 1 and 2
                GeodesicLine line = GeodesicLine.createLine(points[i - 1], points[i]);
                double azimuth1 = line.getTangentAzimuthDeg(1);
                line = GeodesicLine.createLine(points[i], points[i + 1]);
                double azimuth2 = line.getTangentAzimuthDeg(0);
                // Inner points use the plain mean of the incoming and outgoing azimuths, for
                // example 40 and 80 degrees give 60.
                azimuth = (azimuth1 + azimuth2) / 2d;
            }
            // 4. use calculated azimuth as azimuth of arc
            // 5. follow that azimuth for 360 degrees
            Point start = points[i];
            // A sweep of 360 makes a full circle that starts at the chosen azimuth.
            EllipsePath arc = EllipsePath.create(start, width, azimuth, 360);
            circles.add(arc);
            // 6. points at 1/8, 3/8, 5/8 and 7/8 of the circle
            Point p1 = PathUtils.pointAt(arc, 0.125);
            Point p2 = PathUtils.pointAt(arc, 0.375);
            Point p3 = PathUtils.pointAt(arc, 0.625);
            Point p4 = PathUtils.pointAt(arc, 0.875);
            // line from start to each of the points
            ParametricPath p = GeodesicLine.createMultiLine(new Point[] { start, p1 });
            spokePaths.add(p);
            p = GeodesicLine.createMultiLine(new Point[] { start, p2 });
            spokePaths.add(p);
            p = GeodesicLine.createMultiLine(new Point[] { start, p3 });
            spokePaths.add(p);
            p = GeodesicLine.createMultiLine(new Point[] { start, p4 });
            spokePaths.add(p);
            // When flipped is set, only the first point gets a circle and four spokes.
            if (flipped)
            	break;
        }
    }

    public List<ParametricPath> getCircles() {
        return circles;
    }

    public List<ParametricPath> getSpokePaths() {
        return spokePaths;
    }

}

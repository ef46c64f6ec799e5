/*
 * A straight line between two planar coordinates as a parametric path, with the deltas precomputed
 * for interpolation.
 */
package dk.garsanix.nanomap.geometry;

import dk.garsanix.nanomap.geo.IndexedAxis;
import dk.garsanix.nanomap.geo.MutablePoint;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geo.TieCache;

public class LinePath implements ParametricPath {
	private static final IndexedAxis defaultTies = TieCache.tiesFor(0, 1, 0);

	private double startX;
	private double startY;
	private double endX;
	private double endY;
	private double deltaX;
	private double deltaY;
	private IndexedAxis ties;

	public LinePath(double startX, double startY, double endX, double endY, IndexedAxis ties) {
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
		deltaX = endX - startX;
		deltaY = endY - startY;
		this.ties = ties;
	}

	public LinePath(Point start, Point end) {
		this(start.getX(), start.getY(), end.getX(), end.getY(), defaultTies);
	}

	@Override
	public boolean getPoint(double t, MutablePoint out) {
		// A t of exactly 0 or 1 returns the stored ends without rounding. Other values interpolate
		// and are not clamped: (0,0) to (10,4) gives (2.5,1) at t=0.25 and (20,8) at t=2.
		if (t == 0) {
			out.setLocation(startX, startY);
		} else if (t == 1) {
			out.setLocation(endX, endY);
		} else {
			out.setLocation(startX + t * deltaX, startY + t * deltaY);
		}
		return true;
	}

	@Override
	public IndexedAxis getTies() {
		return ties;
	}
}

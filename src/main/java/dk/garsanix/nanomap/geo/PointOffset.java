/*
 * Pairs a point with a numeric offset; both are set in the constructor and have no setters, so
 * they stay fixed.
 */
package dk.garsanix.nanomap.geo;

/**
 * 
 * A point together with its offset.
 *  
 */


public class PointOffset {

	private Point point;
	private double offset;

	public PointOffset(Point centerPoint, double offset) {
		this.point = centerPoint;
		this.offset = offset;
	}

	public Point getPoint() {
		return point;
	}

	public double getOffset() {
		return offset;
	}
}

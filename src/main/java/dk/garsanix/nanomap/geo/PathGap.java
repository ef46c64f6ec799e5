/*
 * Records where two paths meet: each path with its parameter at the junction, the junction point
 * and a distance function. Only the package-private constructor sets the fields, and nothing shown
 * changes them.
 */
package dk.garsanix.nanomap.geo;

/**
 * Represents a junction between two offset path segments, with the parameter on each path
 */
public class PathGap {
	
	private DistanceFunction distanceModel;
	private ParametricPath leftPath;
	private ParametricPath rightPath;
	private double leftParam;
	private double rightParam;
	private Point junction;

	PathGap(DistanceFunction distModel,
			ParametricPath leftSeg, ParametricPath rightSeg,
			double leftParam, double rightParam, Point junc) {
		this.distanceModel = distModel;
		this.leftPath = leftSeg;
		this.rightPath = rightSeg;
		this.leftParam = leftParam;
		this.rightParam = rightParam;
		this.junction = junc;
	}

	public Point getJunction() {
		return junction;
	}

	public ParametricPath getLeftPath() {
		return leftPath;
	}

	public ParametricPath getRightPath() {
		return rightPath;
	}

	public double getLeftParam() {
		return leftParam;
	}

	public double getRightParam() {
		return rightParam;
	}
	
	/**
	 * Recomputed on each call: PathUtils.pointAt evaluates each path at its stored parameter, and
	 * distanceModel measures between the two points.
	 */
	public double measureGap() {
		Point leftPoint = PathUtils.pointAt(leftPath, leftParam);
		Point rightPoint = PathUtils.pointAt(rightPath, rightParam);
		return distanceModel.distance(leftPoint, rightPoint);
	}
	
	@Override
	public String toString() {
		// The two values are joined with no separator between them.
		return junction + "" + measureGap();
	}
}

package dk.garsanix.nanomap.geo;

/**
 * Walks a geodesic line in steps of a given length: it is told the start,
 * each sample along the line and the end (see GeodesicLine.visitSamples).
 * The inner and outer radius tell how far a walk stays clear of a corner
 * that turns towards or away from the visitor's side.
 */
public abstract class PathVisitor {

	private double step;
	private double innerRadius;
	private double outerRadius;

	protected PathVisitor(double step, double innerRadius, double outerRadius) {
		this.step = step;
		this.innerRadius = innerRadius;
		this.outerRadius = outerRadius;
	}

	public double getStep() {
		return step;
	}

	public double getInnerRadius() {
		return innerRadius;
	}

	public double getOuterRadius() {
		return outerRadius;
	}

	public abstract void visitStart(Point start);

	/**
	 * @param segmentStart the start of the line being walked
	 * @param distanceAlong distance in meters from segmentStart to the middle of the step
	 * @param azimuthDeg azimuth of the line at its start, in degrees
	 * @param stepLength length of the step in meters
	 */
	public abstract void visitSample(Point segmentStart, double distanceAlong, double azimuthDeg, double stepLength);

	public abstract void visitEnd(Point end);
}

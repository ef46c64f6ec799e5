package dk.garsanix.nanomap.geo;

/**
 * A PathVisitor that names the start of a line, each repeat of its pattern and the end
 * onStart, onPattern and onEnd.
 */
public abstract class PatternWalker extends PathVisitor {

	protected PatternWalker(double step, double innerRadius, double outerRadius) {
		super(step, innerRadius, outerRadius);
	}

	public abstract void onStart(Point start);

	public abstract void onPattern(Point segmentStart, double distanceAlong, double azimuthDeg, double stepLength);

	public abstract void onEnd(Point end);

	@Override
	public final void visitStart(Point start) {
		onStart(start);
	}

	@Override
	public final void visitSample(Point segmentStart, double distanceAlong, double azimuthDeg, double stepLength) {
		onPattern(segmentStart, distanceAlong, azimuthDeg, stepLength);
	}

	@Override
	public final void visitEnd(Point end) {
		onEnd(end);
	}
}

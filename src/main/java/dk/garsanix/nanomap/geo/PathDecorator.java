package dk.garsanix.nanomap.geo;

/**
 * A PathVisitor that puts a decorator at each sample of a line: addPoint gets the start of the
 * line, addDecorator each sample and addBasePoint the end.
 */
public abstract class PathDecorator extends PathVisitor {

	protected PathDecorator(double step, double innerRadius, double outerRadius) {
		super(step, innerRadius, outerRadius);
	}

	public void addPoint(Point p) {
	}

	public abstract void addDecorator(Point segmentStart, double distanceAlong, double azimuthDeg, double stepLength);

	public void addBasePoint(Point p) {
	}

	@Override
	public final void visitStart(Point start) {
		addPoint(start);
	}

	@Override
	public final void visitSample(Point segmentStart, double distanceAlong, double azimuthDeg, double stepLength) {
		addDecorator(segmentStart, distanceAlong, azimuthDeg, stepLength);
	}

	@Override
	public final void visitEnd(Point end) {
		addBasePoint(end);
	}
}

package dk.garsanix.nanomap.geo;

/**
 * A PathVisitor that draws a line with decorators: moveTo gets the start of the line,
 * addDecorator each sample and lineTo the end.
 */
public abstract class DecoratorPathVisitor extends PathVisitor {

	protected DecoratorPathVisitor(double step, double innerRadius, double outerRadius) {
		super(step, innerRadius, outerRadius);
	}

	public abstract void moveTo(Point point);

	public abstract void addDecorator(Point segmentStart, double distanceAlong, double azimuthDeg, double stepLength);

	public abstract void lineTo(Point point);

	@Override
	public final void visitStart(Point start) {
		moveTo(start);
	}

	@Override
	public final void visitSample(Point segmentStart, double distanceAlong, double azimuthDeg, double stepLength) {
		addDecorator(segmentStart, distanceAlong, azimuthDeg, stepLength);
	}

	@Override
	public final void visitEnd(Point end) {
		lineTo(end);
	}
}

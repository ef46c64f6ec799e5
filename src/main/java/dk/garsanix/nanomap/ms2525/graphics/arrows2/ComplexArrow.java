/*
 * Builds a three-point arrow: an axis from start to tail, two offset flank lines, a tail line back
 * from the third point, and three 45-degree wing strokes. All offsets scale with the distance from
 * tail to the third point and turn by the angle between that direction and the axis. visitPaths
 * reads FlankedArrow.toggled and, while ScoreCalculator.enabled is set, inverts it, so this shared
 * static state changes with each visit.
 */
package dk.garsanix.nanomap.ms2525.graphics.arrows2;

import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.AbstractMultipointGeometry;
import dk.garsanix.nanomap.geometry.IGeometry;
import dk.garsanix.nanomap.geometry.PathSource;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;
import dk.garsanix.nanomap.ms2525.graphics.SymbolGeometry;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;
import dk.garsanix.nanomap.util.ItemConsumer;

public class ComplexArrow implements PathSource {

	private ParametricPath axisPath;
	private ParametricPath leftPath;
	private ParametricPath rightPath;
	private ParametricPath tailPath;
	private ParametricPath leftArcPath;
	private ParametricPath rightArcPath;
	private ParametricPath tailArcPath;

	public static ComplexArrow create(IGeometry geometry) {
		if (geometry instanceof AbstractMultipointGeometry) {
			return create(ScoreCalculator.defaultInstance,
					((AbstractMultipointGeometry) geometry).getPoints().toArray());
		}

		return null;
	}

	public static ComplexArrow create(ScoreCalculator scoreCalculator, Point... points) {
		if ((null == points) || (points.length < 3)) {
			return null;
		}
		
		return new ComplexArrow(scoreCalculator, points[0], points[1], points[2]);
	}

	private ComplexArrow(ScoreCalculator scoreCalculator, Point start, Point tail, Point point) {
		this.axisPath = GeodesicLine.createLine(start, tail);

		double distance = 0;
		// The geodesic distance from tail to the third point sets the scale for every flank offset
		// below. The two-element array is only the output buffer.
		double[] distanceAndAzimuth = ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(tail, point, new double[2]);
		distance = distanceAndAzimuth[ReferenceEllipsoid.DISTANCE];

		double startEndAzimuth = GeodesicLine.getTangentAzimuthDeg(start, tail, 0);
		double midPointAzimuth = GeodesicLine.getTangentAzimuthDeg(start, tail, 0.5);
		double endAzimuth = GeodesicLine.getTangentAzimuthDeg(start, tail, 1);

		// The rotation is the difference between the direction leaving tail toward the third point
		// and the axis direction arriving at tail. If the third point lies straight ahead along
		// the axis, the rotation is 0, and the left flank start lies 0.7 × distance ahead of start
		// along the axis heading.
		double rotation = GeodesicLine.getTangentAzimuthDeg(tail, point, 0) - endAzimuth;

		Point leftGeodStartPoint = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(start, 0.7 * distance, startEndAzimuth +  rotation);
		Point axisMidPoint = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(start, tail, 0.5);

		// From the axis midpoint, the left flank end lies 0.1 × distance back (+180 degrees) and
		// the right flank end 0.8 × distance forward, both turned by the same rotation.
		Point leftGeodEndPoint = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(axisMidPoint, 0.1 * distance, midPointAzimuth + 180 + rotation);
		Point rightGeodEndPoint = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(axisMidPoint, 0.8 * distance, midPointAzimuth +rotation);

		this.leftPath = GeodesicLine.createLine(leftGeodStartPoint, start);
		this.rightPath = GeodesicLine.createLine(rightGeodEndPoint, leftGeodEndPoint);

		this.tailPath = GeodesicLine.createLine(point, tail);

		// All three wing strokes share one length: twice the score of the start–tail axis.
		double sideWingLength = 2d * scoreCalculator.evaluate(new Point[] { start, tail });
		this.leftArcPath = SymbolGeometry.startWings(this.leftPath, 45, sideWingLength);
		this.rightArcPath = SymbolGeometry.startWings(this.rightPath, 45, sideWingLength);
		this.tailArcPath = SymbolGeometry.startWings(this.tailPath, 45, sideWingLength);
	}

	public ParametricPath getAxisPath() {
		return axisPath;
	}

	public ParametricPath getLeftPath() {
		return leftPath;
	}

	public ParametricPath getRightPath() {
		return rightPath;
	}

	public ParametricPath getTailPath() {
		return tailPath;
	}

	public ParametricPath getLeftArcPath() {
		return leftArcPath;
	}

	public ParametricPath getRightArcPath() {
		return rightArcPath;
	}

	public ParametricPath getTailArcPath() {
		return tailArcPath;
	}

	@Override
	public void visitPaths(ItemConsumer<ParametricPath> recipient) {
		// The flag is read before any path is emitted, so the inversion below depends on the value
		// seen at entry, not on anything the recipient does.
		boolean toggled = FlankedArrow.toggled;
		recipient.accept(this.axisPath);
		recipient.accept(this.leftPath);
		recipient.accept(this.rightPath);
		recipient.accept(this.tailPath);
		recipient.accept(this.leftArcPath);
		recipient.accept(this.rightArcPath);
		recipient.accept(this.tailArcPath);
		
		if (ScoreCalculator.enabled) {
			FlankedArrow.toggled = !toggled;
		}
	}
}

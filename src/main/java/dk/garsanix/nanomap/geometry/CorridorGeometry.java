/*
 * Represents a corridor of a given width around a center line. The outline is delegated to an
 * ArrowGeometry2 that is built on first use and cached. Bounds merge the main shape with its
 * sub-shapes, and containment can include the end areas. Setters return new instances, each of
 * which rebuilds its own shape.
 */
package dk.garsanix.nanomap.geometry;

import dk.garsanix.nanomap.RetainedAnnotation;
import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.BoundsAccumulator;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geo.PointList;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;
import dk.garsanix.nanomap.geometry2.MultiPolygon;
import dk.garsanix.nanomap.geometry2.Paths;

@RetainedAnnotation
public class CorridorGeometry extends AbstractGeometry implements GeometryMarker {

	private PointList centerLine;
	private double width;
    private ArrowGeometry2 bufferShape;

    @RetainedAnnotation
    public static CorridorGeometry createFromRectangle(RectangleGeometry rect) {
        if (rect == null)
            return null;
        else {
            Point center = rect.getCenterPoint();
            // The center line runs through the rectangle's center along its rotation, half the
            // length each way. Half the rectangle's width becomes the corridor width.
            Point r1 = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(center, rect.getLength()/2.0,rect.getRotation());
            Point r2 = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(center, rect.getLength()/2.0,180.0+rect.getRotation());
            PointList centerPoints = new PointList(new Point[] {r1, r2});
            return create(rect.getWidth()/2.0, centerPoints);
        }
    }

    @RetainedAnnotation
	public static CorridorGeometry create(double width, PointList centerLine) {
		// A null or empty center line yields null.
		if (centerLine == null || centerLine.length() <= 0)
			return null;
		else
			return new CorridorGeometry(width, centerLine);
	}

    @RetainedAnnotation
	private CorridorGeometry(double width, PointList centerLine) {
		this.centerLine = centerLine;
		this.width = width;
	}

	@Override
	public BoundingBox getGeoBounds() {
        // Bounds are recomputed on every call. With no shape, an empty accumulator is built.
        BoundsAccumulator accumulator = new BoundsAccumulator();
        ArrowGeometry2 shape = getBufferShape();
        if (shape != null) {
            accumulator.addBounds(Paths.boundsOf(shape.getShape()));
            for (MultiPolygon polygon : shape.getShapes()) {
                accumulator.addBounds(Paths.boundsOf(polygon));
            }
        }
        return accumulator.build();
	}
	
	public boolean isPointInCorridor(boolean considerEndPoints, double x, double y) {
		ArrowGeometry2 shapeBuilder = getBufferShape();
		// The end areas are tested only when considerEndPoints is true.
		if (shapeBuilder.containsPoint(x, y))
			return true;
		else if (considerEndPoints && shapeBuilder.containsPointAtEnds(x, y))
			return true;
		else
			return false;
	}

	@Override
	public boolean containsPoint(double x, double y) {
		// Containment counts the corridor's end areas.
		return isPointInCorridor(true, x, y);
	}

    @RetainedAnnotation
	public PointList getCenterPoints() {
		return centerLine;
	}

    @RetainedAnnotation
	public CorridorGeometry setCenterPoints(PointList newList) {
		return create(width, newList);
	}
	
	public ArrowGeometry2 getBufferShape() {
		if (bufferShape == null)
			bufferShape = ArrowGeometry2.create(width, centerLine);
		return bufferShape;
	}

    @RetainedAnnotation
	public float getWidth() {
		// The width is stored as a double but returned narrowed to float.
		return (float) width;
	}

    @RetainedAnnotation
	public CorridorGeometry setWidth(float width) {
		// Builds the new instance directly, keeping the same center line.
		return new CorridorGeometry(width, centerLine);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		CorridorGeometry that = (CorridorGeometry) o;

		return Double.compare(that.width,width)==0 && centerLine.equals(that.centerLine);
	}

	@Override
	public int hashCode() {
		int result = centerLine.hashCode();
		result = 31 * result + Double.hashCode(width);
		return result;
	}

}

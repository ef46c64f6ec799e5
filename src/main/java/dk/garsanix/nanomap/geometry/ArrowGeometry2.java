/*
 * Builds a corridor of a given half-width around a polyline: offset paths on each side,
 * per-segment paths, mid lines, end circles and polygons for hit tests. Each product is computed
 * on first request and cached in a field, so the caches would go stale if the point array were
 * altered later. The outline joins the left offset and the reversed right offset into one closed
 * loop. getShape turns that loop into the polygon that containsPoint tests, and getShapes does the
 * same per circle for containsPointAtEnds.
 */
package dk.garsanix.nanomap.geometry;

import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.GeodesicPath;
import dk.garsanix.nanomap.geo.JoinedPath;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.PathBuilder;
import dk.garsanix.nanomap.geo.PathUtils;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geo.PointList;
import dk.garsanix.nanomap.geo2.ShapeFactory;
import dk.garsanix.nanomap.proj.ProjectionRegistry;
import dk.garsanix.nanomap.geometry2.MultiPolygon;
import dk.garsanix.nanomap.geometry2.Paths;

public class ArrowGeometry2 {
	private Point[] points;
	private double halfWidth;

	private ParametricPath outline;
	private ParametricPath rightOffset;
	private ParametricPath leftOffset;
	private ParametricPath[] rightSegments;
	private ParametricPath[] leftSegments;
	private ParametricPath[] midLines;
	private ParametricPath[] circles;
	private MultiPolygon shape;
	private MultiPolygon[] shapes;

	public static ArrowGeometry2 create(double halfWidth, PointList points) {
		return create(halfWidth, points.toArray());
	}

	public static ArrowGeometry2 create(double halfWidth, Point... inPoints) {
		// The half-width and length checks apply to the array returned by ArrowGeometrySupport. A
		// list left with fewer than two points there, or a half-width of zero or less, gives null
		// rather than an arrow.
		Point[] points = ArrowGeometrySupport.cloneAndRemoveDuplicates(inPoints);
		if (halfWidth > 0.0 && points.length >= 2) {
			return new ArrowGeometry2(halfWidth, points);
		} else {
			return null;
		}
	}

	/**
	 * @param points Must have length 2 or more.
	 */
	public ArrowGeometry2(double halfWidth, Point[] points) {
		this.halfWidth = halfWidth;
		this.points = points;
	}

	public boolean containsPoint(double x, double y) {
		return Paths.containsPoint(getShape(), x, y);
	}

	/**
	 * Checks if point is inside one of the end circles.
	 */
	public boolean containsPointAtEnds(double x, double y) {
		MultiPolygon[] shapes = getShapes();
		// Index 0 and the last index are the circles around the first and last input points,
		// because getCircles builds one circle per point in order.
		return Paths.containsPoint(shapes[0], x, y)
				|| Paths.containsPoint(shapes[shapes.length - 1], x, y);
	}

	public MultiPolygon getShape() {
		if (shape == null) {
			shape = ShapeFactory.polygonFrom(getOutline(), ProjectionRegistry.wgs84, ProjectionRegistry.wgs84);
		}
		return shape;
	}

	public ParametricPath getOutline() {
		if (outline == null) {
			ParametricPath left = getLeftOffset();
			// The right offset is reversed so that the two sides run in opposite directions.
			// connector1 then joins the end of the reversed right side to the start of the left
			// side, and connector2 joins the end of the left side back to the start of the right,
			// closing the loop.
			ParametricPath right = PathUtils.reverse(getRightOffset());

			GeodesicLine connector1 = GeodesicLine.createLine(PathUtils.endPoint(right), PathUtils.startPoint(left));
			GeodesicLine connector2 = GeodesicLine.createLine(PathUtils.endPoint(left), PathUtils.startPoint(right));

			outline = JoinedPath.concatenate(right, connector1, left, connector2);
		}
		return outline;
	}

	public ParametricPath[] getCircles() {
		if (circles == null) {
			circles = new ParametricPath[points.length];
			for (int i = 0; i < circles.length; i++) {
				circles[i] = EllipsePath.create(points[i], halfWidth, 0, 360);
			}
		}
		return circles;
	}

	MultiPolygon[] getShapes() {
		if (shapes == null) {
			ParametricPath[] circles = getCircles();
			shapes = new MultiPolygon[circles.length];
			for (int i = 0; i < circles.length; i++) {
				shapes[i] = ShapeFactory.polygonFrom(circles[i], ProjectionRegistry.wgs84, ProjectionRegistry.wgs84);
			}
		}
		return shapes;
	}

	public ParametricPath[] getMidLines() {
		if (midLines == null) {
			midLines = new ParametricPath[points.length - 1];
			for (int i = 0; i < midLines.length; i++) {
				GeodesicLine geodesicLine = GeodesicLine.createLine(points[i], points[i + 1]);
				// Segments not longer than the full width get no mid line
				if (geodesicLine.getDistance() > 2 * halfWidth) {
					Point skippingStart = geodesicLine.getPoint(0, halfWidth, 0);
					Point skippingEnd = geodesicLine.getPoint(1, -halfWidth, 0);
					this.midLines[i] = GeodesicLine.createLine(skippingStart, skippingEnd);
				}
			}
		}
		return this.midLines;
	}

	public ParametricPath[] getRightSegments() {
		if (rightSegments == null) {
			rightSegments = new ParametricPath[points.length - 1];
			for (int i = 0; i < rightSegments.length; i++) {
				// The sign of the width picks the side: positive here for the right set, negative
				// in getLeftSegments.
				rightSegments[i] = GeodesicPath.createConstantWidth(points[i], points[i + 1], halfWidth);
			}
		}
		return rightSegments;
	}

	public ParametricPath[] getLeftSegments() {
		if (leftSegments == null) {
			leftSegments = new ParametricPath[points.length - 1];
			for (int i = 0; i < leftSegments.length; i++) {
				leftSegments[i] = GeodesicPath.createConstantWidth(points[i], points[i + 1], -halfWidth);
			}
		}
		return leftSegments;
	}

	public ParametricPath getRightOffset() {
		if (rightOffset == null) {
			rightOffset = PathBuilder.buildOffsetPath(points, halfWidth);
		}
		return rightOffset;
	}

	public ParametricPath getLeftOffset() {
		if (leftOffset == null) {
			leftOffset = PathBuilder.buildOffsetPath(points, -halfWidth);
		}
		return leftOffset;
	}
}

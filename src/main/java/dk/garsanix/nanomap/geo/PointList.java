package dk.garsanix.nanomap.geo;

import dk.garsanix.nanomap.RetainedAnnotation;
import dk.garsanix.nanomap.math.CoordinateOperation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A list of geographic or grid points.
 * It is immutable.
 */
@RetainedAnnotation
public class PointList implements Iterable<Point> {
	
	public static final @RetainedAnnotation PointList Empty = new PointList();

	Point[] points;

	private static final String[] texts = {
		decode(""),
		decode(""),
	};

	/**
	 * Restores a text stored XOR-masked with a five-character key.
	 */
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; ++i) {
			int key;
			switch (i % 5) {
			case 0:
				key = 89;
				break;
			case 1:
				key = 62;
				break;
			case 2:
				key = 92;
				break;
			case 3:
				key = 15;
				break;
			default:
				key = 96;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Extract the coordinates as an array 
	 * by separating X and Y coordinates.
	 * @param points
	 * @return the coordinates, or null if there are no points
	 */
	public static double[] toCoordinates(Point[] points) {
		if (points == null || points.length <= 0)
			return null;
		double[] result = new double[2 * points.length];
		for (int i = 0; i < points.length; ++i) {
			result[2*i] = points[i].getX();
			result[2*i+1] = points[i].getY();
		}
		return result;
	}
	
	/**
	 * Put the coordinates in points, assuming
	 * that they are separated into X and Y coordinates.
	 * @param points
	 */
	public static Point[] fromCoordinates(double... points) {
		Point[] result = new Point[points.length/2];
		for (int i = 0; i < result.length; ++i) {
			result[i] = new DefaultPoint(points[2*i], points[2*i+1]);
		}
		return result;
	}
	
	
	/**
	 * Reverse the points in the given array while
	 * retaining the very first point in the first 
	 * position.
	 *  
	 * @param points
	 */
	public static @RetainedAnnotation Point[] reversePointsFix0(Point... points) {
		if (points.length >= 2) {
			Point[] result = new Point[points.length];
			result[0] = points[0];
			for (int i = 1; i < points.length; ++i)
				result[i] = points[points.length - i];
			return result;
		} else {
			return points;
		}
	}
	
	
	/**
	 * Reverse the points in the given array.
	 * @param points
	 */
	public static @RetainedAnnotation Point[] reversePoints(Point... points) {
		if (points != null && points.length >= 2) {
			Point[] result = new Point[points.length];
			for (int i = 0; i < points.length; ++i)
				result[i] = points[points.length-1-i];
			return result;
		} else {
			return points;
		}
	}
	
	/**
	 * Construct an empty point list.
	 */
	public @RetainedAnnotation PointList() {
		points = new Point[0];
	}
	
	/**
	 * Get a vector with the coordinates separated into X and Y coordinates.
	 */
	public double[] getCoordinates() {
		return toCoordinates(points);
	}
	
	/**
	 * Construct a point list using the given points.
	 * @param points
	 */
	public @RetainedAnnotation PointList(GeoPosition... points) {
		this.points = new Point[points.length];
		for (int i = 0; i < points.length; ++i)
			this.points[i] = points[i].getPoint();
	}

	/**
	 * Construct a point list from a vector of coordinates
	 * separated into X and Y coordinates.
	 * 
	 * @param points
	 */
	public PointList(double... points) {
		this(fromCoordinates(points));
	}
	
	/**
	 * Create a new point list from a collection of points.
	 * @param from
	 */
	public @RetainedAnnotation PointList(Collection<Point> from) {
		this.points = from.toArray(new Point[from.size()]);
	}
	
	/**
	 * Create a new point list.
	 * @param points
	 */
	public @RetainedAnnotation PointList(Point... points) {
		this.points = points;
	}

	/**
	 * Get the array of points in the list.
	 */
	public @RetainedAnnotation Point[] getPointArray() {
		return points;
	}
	
	@Override
	public Iterator<Point> iterator() {
		return new PointListIterator(this);
	}

	/**
	 * Remove all subsequent duplicates.
	 */
	public @RetainedAnnotation PointList removeDoublets() {
		if (points.length > 1) {
			List<Point> noDuplicates = new ArrayList<Point>();
			noDuplicates.add(points[0]);
			Point last = points[0];
			for (int i = 1; i < length(); ++i) {
				if (!last.equals(points[i])) {
					noDuplicates.add(points[i]);
					last = points[i];
				}
			}
			return new PointList(noDuplicates
					.toArray(new Point[noDuplicates.size()]));
		} else {
			return this;
		}
	}
	
	/**
	 * Merge another point list to this one
	 * and return the resulting polygon point list.
	 * 
	 * @param other
	 */
	public @RetainedAnnotation PointList merge(PointList other) {
		Point[] combined = new Point[points.length + other.points.length];
		System.arraycopy(points, 0, combined, 0, points.length);
		System.arraycopy(other.points, 0, combined, points.length, other.points.length);
		return new PointList(combined);
	}
	
	/**
	 * Get a new point list that contains the same
	 * points as this one yet in opposite winding.
	 *
	 * @return a new point list
	 */
	public @RetainedAnnotation PointList reverse() {
		if (points.length > 1) {
			return new PointList(reversePoints(points));
		} else {
			return this;
		}
	}
	
	/**
	 * Get a new point list that contains the same
	 * points as this one yet in opposite winding.
	 * Similar to the {@link reverse} method, yet
	 * this method keeps the first point intact.
	 *
	 * @return a new point list
	 */
	public @RetainedAnnotation PointList reverseFix0() {
		if (points.length > 2) {
			return new PointList(reversePointsFix0(points));
		} else {
			return this;
		}
	}
	
	/**
	 * Close the polygon.
	 */
	public @RetainedAnnotation PointList close() {
		if (points.length >= 2 && !points[0].equals(points[points.length-1])) {
			return append(points[0]);
		} else {
			return this;
		}
	}
	
	/**
	 * Return a copy of the points in the point list.
	 */
	public @RetainedAnnotation Point[] toArray() {
		return copyPoints(this.points, 0, this.points.length);
	}
	
	/**
	 * Set a point in the point list.
	 * @param n
	 * @param point
	 * @return a new point list
	 */
	public @RetainedAnnotation PointList set(int n, Point point) {
		Point[] newPoints = copyPoints(this.points, 0, this.points.length);
		newPoints[n] = point;
		return new PointList(newPoints);
	}

	/**
	 * Push a point at the front of this point list.
	 * @param point
	 * @return a new point list with the point at the front
	 */
	public @RetainedAnnotation PointList prepend(Point point) {
		Point[] newPoints = copyPoints(points, 1, points.length + 1);
		newPoints[0] = point;
		return new PointList(newPoints);
	}

	/**
	 * Push a point at the back of the point list.
	 * @param point
	 * @return a new point list with the point at the back
	 */
	public @RetainedAnnotation PointList append(Point point) {
		Point[] newPoints = copyPoints(points, 0, points.length + 1);
		newPoints[points.length] = point;
		return new PointList(newPoints);
	}

	/**
	 * Copy points from a source list and make
	 * the new list have a given length. Some space
	 * can be provided at the front by setting
	 * newArrayStart larger than 0.
	 * 
	 * @param points
	 * @param newArrayStart
	 * @param newArrayLength
	 */
	private static Point[] copyPoints(Point[] points, int newArrayStart, int newArrayLength) {
		Point[] newPoints = new Point[newArrayLength];
		int length = Math.min(points.length, newArrayLength);
		System.arraycopy(points, 0, newPoints, newArrayStart, length);
		return newPoints;
	}
	
	private BoundingBox bounds;
	
	public @RetainedAnnotation BoundingBox getBounds() {
		if (bounds == null) {
			if (points.length == 0) {
				bounds = null;
			} else if (points.length == 1) {
				bounds = points[0];
			} else {
				BoundsAccumulator accumulator = new BoundsAccumulator();
				for (Point point : points)
					accumulator.addPoint(point);
				bounds = accumulator.build();
			}
		}
		return this.bounds;
	}

	/**
	 * Decide whether or not one or more points in this list
	 * intersects a given bounding box.
	 * @param bbox
	 */
	public @RetainedAnnotation boolean intersects(BoundingBox bbox) {
		for (int i = 0; i < points.length; ++i)
			if (bbox.contains(points[i]))
				return true;
		return false;
	}

	/**
	 * Get the number of points in this point list.
	 */
	public @RetainedAnnotation int length() {
		return points.length;
	}

	/**
	 * Get the i'th point in the point list.
	 * @param index
	 */
	public @RetainedAnnotation Point get(int index) {
		return points[index];
	}
	
	public @RetainedAnnotation Point getFirst() {
		return points[0];
	}

	public @RetainedAnnotation Point getLast() {
		return points[points.length-1];
	}
	
	/**
	 * Transform the n'th point in this point list into a new one.
	 * @param n
	 * @return a new point list (or this, if the point was not transformed)
	 */
	public @RetainedAnnotation PointList transform(int n, CoordinateOperation op) {
		DefaultPoint newPoint = new DefaultPoint();
		if (op.transform(get(n), newPoint))
			return set(n, newPoint);
		else
			return this;
	}

	/**
	 * Create a new point list by reprojecting the points using a given coordinate transformation.
	 * @param op
	 * @return a new point list (or the empty list, if nothing was transformed).
	 */
	public @RetainedAnnotation PointList transform(CoordinateOperation op) {
		DefaultPoint[] result = new DefaultPoint[points.length];
		int numTransformed = 0;
		for (Point point : points) {
			result[numTransformed] = new DefaultPoint();
			if (op.transform(point, result[numTransformed]))
				numTransformed++;
		}
		if (numTransformed == 0)
			return Empty;
		else if (numTransformed == points.length)
			return new PointList(result);
		DefaultPoint[] trimmedResult = new DefaultPoint[numTransformed];
		System.arraycopy(result, 0, trimmedResult, 0, numTransformed);
		return new PointList(trimmedResult);
	}

	/**
	 * Return the point list formatted as a default list of pairs.
	 */
	@Override
	public String toString() {
		if (points.length == 0) {
			return texts[1];
		}
		StringBuilder sb = new StringBuilder();
		sb.append("");
		for (int i = 0; i < points.length; ++i) {
			sb.append(PositionFormat.formatDefault(points[i]));
			if (i != points.length-1)
				sb.append(texts[0]);
		}
		sb.append("");
		return sb.toString();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof PointList))
			return false;
		PointList otherPointList = (PointList)o;
		return Arrays.equals(this.points, otherPointList.points);
	}
	
	@Override
	public int hashCode() {
		return Arrays.hashCode(points);
	}
}

package dk.garsanix.nanomap.geo;

import dk.garsanix.nanomap.math.MoreMath;
import dk.garsanix.nanomap.math.CubicCoefficients;
import dk.garsanix.nanomap.math.UnivariateFunction;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;

import java.util.ArrayList;
import java.util.List;

public class PathUtils {
	public static ParametricPath reverse(ParametricPath p) {
		if (p == null)
			return null;
		IndexedAxis ties = p.getTies();
		double oldMax = ties.getMax();
		double[] newpts = new double[ties.size()];
		try {
			for (int i = 0; i < ties.size(); i++) {
				int end = ties.size() - 1;
				newpts[i] = oldMax - ties.valueAt(end - i);
			}
			IndexedAxis newTies = new ArrayTies(newpts);
			return new ReversedPath(oldMax, p, newTies);
		} catch (IllegalArgumentException e) {
			throw e;
		}
	}

	/**
	 * Create a new ParametricPath by cutting out a sub-section of
	 * a larger ParametricPath.
	 * 
	 * @param inpath The ParametricPath to pick the new sub-section from
	 * @param min The location curve position of the beginning of the new ParametricPath
	 * @param max The location curve position of the end of the new ParametricPath
	 * @return The sub-section as a new ParametricPath
	 */
	public static ParametricPath subPath(ParametricPath inpath, double min, double max) {
		List<Double> poslist = new ArrayList<Double>();
		poslist.add(min);
		IndexedAxis oldTies = inpath.getTies();
		for (int i = 0; i < oldTies.size(); i++) {
			try {
				double pos = oldTies.valueAt(i);
				if (pos > min)
					if (pos < max)
						poslist.add(pos);
					else
						break;
			} catch (IllegalArgumentException e) {
				throw e;
			}
		}
		poslist.add(max);
		double[] newpts = new double[poslist.size()];
		try {
			for (int i = 0; i < newpts.length; i++) {
				newpts[i] = poslist.get(i);
			}
		} catch (IllegalArgumentException e) {
			throw e;
		}
		IndexedAxis axis = new ArrayTies(newpts);
		return new PathWithTies(inpath, axis);
	}

	public static Point startPoint(ParametricPath p) {
		DefaultPoint result = new DefaultPoint();
		try {
			if (p.getPoint(p.getTies().getMin(), result))
				return result;
		} catch (IllegalArgumentException e) {
			throw e;
		}
		return null;
	}

	public static Point endPoint(ParametricPath p) {
		DefaultPoint result = new DefaultPoint();
		try {
			if (p.getPoint(p.getTies().getMax(), result))
				return result;
		} catch (IllegalArgumentException e) {
			throw e;
		}
		return null;
	}

	public static Point pointAt(ParametricPath p, double pos) {
		DefaultPoint result = new DefaultPoint();
		try {
			if (p.getPoint(pos, result))
				return result;
		} catch (IllegalArgumentException e) {
			throw e;
		}
		return null;
	}

	/**
	 * Find the azimuth at the start of a ParametricPath.
	 * 
	 * @param p The ParametricPath to examine
	 * @return The azimuth in degrees (0 - 360)
	 */
	public static double startAzimuth(ParametricPath p) {
		return azimuthAt(p, 0);
	}

	/**
	 * Find the azimuth at the end of a ParametricPath.
	 * 
	 * @param p The ParametricPath to examine
	 * @return The azimuth in degrees (0 - 360)
	 */
	public static double endAzimuth(ParametricPath p) {
		return azimuthAt(p, p.getTies().size() - 1);
	}

	/**
	 * Find the azimuth at a given tie index of a ParametricPath.
	 * 
	 * @param p The ParametricPath to examine
	 * @param index The index of a tie
	 * @return The azimuth in degrees (0 - 360)
	 */
	public static double azimuthAt(ParametricPath p, int index) {
		try {
			IndexedAxis ties = p.getTies();
			if (index < 0 || index >= ties.size())
				throw new IllegalArgumentException(indexErrorPrefix + index);
			double tiePos = ties.valueAt(index);
			Point centralPoint = pointAt(p, tiePos);
			Point nextPoint;
			double az;
			if (index < ties.size() - 1) {
				double nextPos = tiePos + (ties.valueAt(index + 1) - tiePos) / 100;
				nextPoint = pointAt(p, nextPos);
				az = ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(centralPoint, nextPoint,
						new double[2])[1];
			} else {
				double nextPos = tiePos - (tiePos - ties.valueAt(index - 1)) / 100;
				nextPoint = pointAt(p, nextPos);
				az = ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(centralPoint, nextPoint,
						new double[2])[1];
				az -= Math.PI;
			}
			return MoreMath.normalize360(Math.toDegrees(az));
		} catch (IllegalArgumentException e) {
			throw e;
		}
	}

	/**
	 * Split a ParametricPath into <i>n</i> ParametricPath parts
	 * 
	 * @param p The ParametricPath to split
	 * @param n The number of parts to split the ParametricPath into
	 * @return A List of the created ParametricPaths
	 */
	public static List<ParametricPath> split(ParametricPath p, int n) {
		List<ParametricPath> newpaths = new ArrayList<ParametricPath>();
		IndexedAxis ties = p.getTies();
		double min = ties.getMin();
		double max = ties.getMax();
		double totalLength = max - min;
		int numberOfParts = n * 2 - 1;
		double deltaX = totalLength / numberOfParts;
		double curx = min;
		for (int i = 0; i < numberOfParts; i++)
			try {
				if (i % 2 == 0) {
					double nextx = curx + deltaX;
					if (nextx > max)
						nextx = max;
					newpaths.add(subPath(p, curx, nextx));
				}
				curx += deltaX;
			} catch (IllegalArgumentException e) {
				throw e;
			}
		return newpaths;
	}

	/**
	 * Make a ParametricPath that is a zigzagging line between waypoints.
	 * 
	 * @param start Starting Point
	 * @param end End Point
	 * @param n Number of zigzags between start and end
	 * @return A new ParametricPath
	 */
	public static ParametricPath zigzag(Point start, Point end, int n) {
		List<ParametricPath> container = new ArrayList<ParametricPath>();
		GeodesicLine geodesicLine = GeodesicLine.createLine(start, end);
		double az12[] = new double[2];
		double length = ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(start, end, az12)[0];
		double divisions = 1.0 / n;
		double partLength = length * divisions;
		double frac = 0;
		Point startPoint = start;
		for (int i = 0; i < n; i++) {
			double offset = frac + divisions / 2;
			double nextfrac = frac + divisions;
			double localAzimuth = GeodesicLine.getTangentAzimuthDeg(start, end, offset);
			Point centralPoint = pointAt(geodesicLine, offset);
			Point nextPoint;
			nextPoint = ReferenceEllipsoid.WGS_1984.getGeodesicPoint(centralPoint, partLength,
					localAzimuth + (i % 2 == 0 ? -90 : 90));
			container.add(GeodesicLine.createLine(startPoint, nextPoint));
			startPoint = pointAt(geodesicLine, nextfrac);
			container.add(GeodesicLine.createLine(nextPoint, startPoint));
			frac = nextfrac;
		}
		return JoinedPath.concatenateList(container);
	}

	/**
	 * Make a ParametricPath that is a zigzagging line between waypoints.
	 * The ends of this line are NOT zigzagging, but a simple straight line
	 * between the waypoints and the start and end of the zigzag in
	 * the middle.
	 * 
	 * @param start Starting Point
	 * @param end End Point
	 * @param n Number of zigzags between start and end
	 * @return A new ParametricPath
	 */
	public static ParametricPath zigzagWithEnds(Point start, Point end, int n) {
		// First we make a line between the end points. This line determines
		// where the continuous middle zigzag and the two simple fore/aft lines
		// that make the ends of the final ParametricPath meet.
		final int border = 2;
		double startEndFraction = border / (double) (n + border * 2);
		List<ParametricPath> container = new ArrayList<ParametricPath>();
		GeodesicLine geodesicLine = GeodesicLine.createLine(start, end);
		Point center1 = pointAt(geodesicLine, startEndFraction);
		Point center2 = pointAt(geodesicLine, 1 - startEndFraction);
		container.add(GeodesicLine.createLine(start, center1));
		container.add(zigzag(center1, center2, n));
		container.add(GeodesicLine.createLine(center2, end));
		return JoinedPath.concatenateList(container);
	}

	/**
	 * Make a geodesic line between two points with n ties between its ends.
	 */
	public static ParametricPath sampleBetween(Point start, Point end, int n) {
		return new PathWithTies(GeodesicLine.createLine(start, end), TieCache.tiesFor(0, 1, n));
	}

	/**
	 * Make a half circle on the diameter start-end, left of the line from start to end, with n
	 * ties between its ends.
	 */
	public static ParametricPath createArc(Point start, Point end, int n) {
		final double diameter = GeodesicLine.createLine(start, end).getDistance();
		return new PathWithTies(GeodesicPath.createWithProfile(start, end, new UnivariateFunction() {
			public double value(double t) {
				return diameter * Math.sqrt(t * (1 - t));
			}
		}), TieCache.tiesFor(0, 1, n));
	}

	/**
	 * Make a curve from start to end that bends left of the line between them by a tenth of its
	 * length at the middle, with n ties between its ends.
	 */
	public static ParametricPath createCurve(Point start, Point end, int n) {
		double bend = GeodesicLine.createLine(start, end).getDistance() / 10;
		return new PathWithTies(GeodesicPath.createWithProfile(start, end, new CubicCoefficients(4 * bend, -4 * bend, 0)),
				TieCache.tiesFor(0, 1, n));
	}

	private static final String indexErrorPrefix;

	// Decodes the message string.
	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		int pos = 0;
		int limit = length;
		char[] buffer = chars;
		int state;
		if (length == 1) {
			state = 0;
		} else {
			state = 1;
		}
		while (true) {
			if (state == 0) {
				char[] work = buffer;
				int at = pos;
				while (true) {
					char ch = work[at];
					int key;
					switch (pos % 5) {
					case 0:
						key = 125;
						break;
					case 1:
						key = 11;
						break;
					case 2:
						key = 45;
						break;
					case 3:
						key = 61;
						break;
					default:
						key = 33;
						break;
					}
					work[at] = (char) (ch ^ key);
					pos++;
					if (limit != 0) {
						break;
					}
					work = buffer;
					at = limit;
				}
				state = 1;
				continue;
			}
			if (limit <= pos) {
				indexErrorPrefix = new String(buffer).intern();
				break;
			}
			state = 0;
		}
	}
	
}

package dk.garsanix.nanomap.geo;

import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * Caching mechanism for Tie objects.
 *  
 */


public class TieCache {

	private static Map<TileKey, IndexedAxis> cache;
	
	static {
		Scheduler.schedule(30000L, new CacheClearTask());
		cache = new HashMap<TileKey, IndexedAxis>();
	}
	
	static synchronized void clearCache() {
		cache.clear();
	}

	/**
	 * Get <i>points</i> number of ties between <i>min</i> and <i>max</i>
	 * 
	 * @param min
	 *            Start position
	 * @param max
	 *            End position
	 * @param points
	 *            Desired number of points between start and end
	 * @return An IndexedAxis with the number of requested elements. Note
	 *         that this IndexedAxis can be a shared instance between any number of
	 *         users of this service.
	 */
	public static synchronized IndexedAxis tiesFor(double min, double max, int points) {
		TileKey key = new TileKey(min, max, points);
		IndexedAxis ties = cache.get(key);
		if (ties == null) {
			if (min == 0 && max == points + 1) {
				ties = new IntegerAxis(1 + (int) max);
			} else {
				double tieArray[] = new double[points + 2];
				double delta = (max - min) / (points + 1);
				for (int i = 0; i < tieArray.length - 1; i++)
					tieArray[i] = min + i * delta;
				tieArray[tieArray.length - 1] = max;
				ties = new ArrayTies(tieArray);
			}
			cache.put(key, ties);
		}
		return ties;
	}

	/**
	 * Get an IndexedAxis covering the interval from <i>min</i> to <i>max</i>.
	 * The size of the resulting IndexedAxis is directly proportional to the
	 * <i>levelsOfDetail</i> parameter.
	 * 
	 * @param min
	 *            The start of the segment interval to retrieve
	 * @param max
	 *            The end of the segment interval to retrieve
	 * @param levelsOfDetail
	 *            The amount of detail, specified by the number of additional
	 *            ties to add inside each unit step of the interval.
	 * @return An IndexedAxis matching the requested parameters.
	 */
	public static IndexedAxis uniformTies(int min, int max, int levelsOfDetail)
	{
		if (levelsOfDetail == 0)
			return tiesFor(min, max, max - min - 1);
		
		double tiebuffer[] = new double[1 + max - min + (max - min) * levelsOfDetail];
		int bufferIndex = 0;
		for (int i = min; i < max; i++)
		{
			double subdivisions = 1 / (double)(levelsOfDetail + 1); 
			for (int j = 0; j < levelsOfDetail + 1; j++)
				tiebuffer[bufferIndex++] = i + j * subdivisions;
		}
		tiebuffer[bufferIndex] = (double) max;
		return new ArrayTies(tiebuffer);
	}

	/**
	 * Get ties from 0 to 1 for a path between two points. The number of
	 * ties grows with the geodesic distance between the points.
	 * 
	 * @param start
	 *            Start point
	 * @param end
	 *            End point
	 * @return An IndexedAxis with a distance dependent number of points.
	 */
	public static IndexedAxis tiesForDistance(Point start, Point end) {
		double az[] = new double[2];
		double distance = ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth(start, end, az)[0];
		distance /= 1000;
		int steps = 0;
		if (distance < 1000)
			steps = (int) (distance / 100);
		else
			steps = 10 + (int) (distance / 1000);
		return tiesFor(0, 1, steps);
	}

	/**
	 * A utility service for determining on which bucket (NOT level of detail)
	 * a certain value-range corresponds to. Buckets are also known as
	 * z-depths.
	 */
	public static int bucketFor(double value) {
		if (value < 10000)
			return 0;
		if (value < 20000)
			return 1;
		if (value < 30000)
			return 2;
		if (value < 40000)
			return 3;
		return 4;
	}
}

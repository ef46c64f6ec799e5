package dk.garsanix.nanomap.ms2525.graphics.shapes;

import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;
import dk.garsanix.nanomap.ms2525.graphics.SymbolGeometry;

/**
 * 
 * A path through the supplied points with closed rectangular caps at both ends, whose size is determined by a ScoreCalculator
 *
 */

public class BracketShape2 {
	
	//---------------------------------------------------------------
	
	private ParametricPath path;
	private ParametricPath startCap;
	private ParametricPath endCap;
	
	//---------------------------------------------------------------
	
	/**
	 * Factory method for creating a new BracketShape2 object
	 * 
	 * @param calculator An object, which can compute the size of the caps from the supplied points
	 * @param points Geographic points of the path. The first two and the last two points define the caps. The first and last entries of the array are replaced by the cap corners
	 * 
	 * @return The newly created BracketShape2, or null if there are not enough points
	 */
	
	public static BracketShape2 create( final ScoreCalculator calculator, final Point ...points ) {
		
		if ( points == null || points.length < 2 )
			return null;

		return new BracketShape2 ( calculator, points );
	}
	
	//---------------------------------------------------------------
	
	/**
	 * @param calculator An object, which can compute the size of the caps from the supplied points
	 * @param points Geographic points of the path. The first two and the last two points define the caps. The first and last entries of the array are replaced by the cap corners
	 * 
	 */

	protected BracketShape2 ( final ScoreCalculator calculator, final Point ...points ) {
		
		// The shared toggle is read before the calculator runs, so the flip below inverts the
		// value seen on entry.
		final boolean  toggle = TwoPathShape.toggle;
		
		// One size from all points is used for both caps.
		final double dist = calculator.evaluate ( points );
		
		// The same fixed band width of 40 is used for both caps.
		final double bandWidth = 40;

		final Point[] startCorners = SymbolGeometry.cornerPoints ( points[0], points[1], bandWidth, dist  );
		
		// Repeating startCorners[0] closes the start cap ring.
		this.startCap = GeodesicLine.createMultiLine ( new Point[] { startCorners[0], startCorners[1], startCorners[2], startCorners[3], startCorners[0] } );
		
		// The end cap is built from the last point back toward the one before it, mirroring the
		// start cap.
		final Point[] endCorners = SymbolGeometry.cornerPoints ( points[points.length - 1], points[points.length - 2], bandWidth, dist  );
		
		this.endCap = GeodesicLine.createMultiLine ( new Point[] { endCorners[0], endCorners[1], endCorners[2], endCorners[3], endCorners[0] } );
		
		// This overwrites the caller's array. It must run after both cornerPoints calls: with two
		// points, the end cap reads points[0] and would otherwise see a corner instead.
		points[0] = startCorners[0];
		points[points.length - 1] = endCorners[0];
		
		// The path now starts and ends on corner 0 of each cap.
		this.path = GeodesicLine.createMultiLine ( points );
		
		// the shared toggle is only flipped while the calculator flag is set
		if( ScoreCalculator.enabled ) {
			TwoPathShape.toggle = !toggle;
		}
		
	}
	
	//---------------------------------------------------------------
	
	/**
	 * @return The path through the supplied points, starting and ending at the caps
	 */

	public ParametricPath getPath () {
		return path;
	}
	
	//---------------------------------------------------------------
	
	/**
	 * @return The closed cap generated from the first two points
	 */

	public ParametricPath getStartCap () {
		return startCap;
	}
	
	//---------------------------------------------------------------
	
	/**
	 * @return The closed cap generated from the last two points
	 */
	
	public ParametricPath getEndCap () {
		return endCap;
	}
	
}

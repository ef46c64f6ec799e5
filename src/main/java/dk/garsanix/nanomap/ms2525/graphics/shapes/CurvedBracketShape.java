package dk.garsanix.nanomap.ms2525.graphics.shapes;

import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.PathSource;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;
import dk.garsanix.nanomap.util.ItemConsumer;

/**
 * 
 * A path through the supplied points with angled caps at both ends
 *
 */

public class CurvedBracketShape implements PathSource {
	
	//---------------------------------------------------------------
	
	private ParametricPath path;
	private ParametricPath startCap;
	private ParametricPath endCap;
	
	//---------------------------------------------------------------
	
	/**
	 * Factory method for creating a new CurvedBracketShape object
	 * 
	 * @param calculator An object, which can compute the size of the caps from the supplied points
	 * @param points Geographic points of the path. The first two and the last two points define the direction of the caps
	 * 
	 * @return The newly created CurvedBracketShape, or null if there are not enough points
	 */

	public static CurvedBracketShape create ( final ScoreCalculator calculator, final Point ...points ) {
		
		if ( points == null || points.length < 2 )
			return null;

		// The default cap has factor 1 and arms at 150 degrees.
		return new CurvedBracketShape ( calculator, 1, 150, points );
	}
	
	//---------------------------------------------------------------
	
	/**
	 * @param calculator An object, which can compute the size of the caps from the supplied points
	 * @param factor Multiplier applied to the computed cap size
	 * @param endAngle Angle in degrees of the cap arms relative to the path direction
	 * @param points Geographic points of the path. The first two and the last two points define the direction of the caps
	 * 
	 */

	protected CurvedBracketShape ( final ScoreCalculator calculator, final double factor, final double endAngle, final Point ...points) {
		
		// The arm length is the calculator result scaled by factor. For example, 50 with factor 2
		// gives 100.
		final double dist = factor * calculator.evaluate( points );
		
		final GeodesicLine startLine = GeodesicLine.createLine( points[0], points[1] );
		// The start arms leave points[0] at -endAngle and +endAngle relative to the first segment.
		final Point s1_1 = startLine.getPoint( 0, dist, -endAngle );
		final Point s1_2 = startLine.getPoint( 0, 0, 0 );
		final Point s1_3 = startLine.getPoint( 0, dist,  endAngle );
		
		// The cap runs arm tip, endpoint, arm tip, giving an open V rather than a closed ring.
		this.startCap = GeodesicLine.createMultiLine( new Point[] { s1_3, s1_2, s1_1 } );
		
		// With only two points, the start and end caps are built on the same segment.
		final GeodesicLine endLine = GeodesicLine.createLine( points[ points.length - 2 ], points[ points.length - 1 ] );			
		// 180 - endAngle at parameter 1 mirrors the start cap. For example, 150 gives ±30 at the
		// end, so the arms point past the end just as the start arms point back past the start.
		final Point s2_1 = endLine.getPoint( 1, dist, -( 180 - endAngle ) );
		final Point s2_2 =  endLine.getPoint( 1, 0, 0 );
		final Point s2_3 =  endLine.getPoint( 1, dist, ( 180 - endAngle ) );
		
		this.endCap = GeodesicLine.createMultiLine( new Point[] { s2_3, s2_2,  s2_1 } );
		
		// The input points are used unchanged, so the path meets each cap at its middle vertex.
		this.path = GeodesicLine.createMultiLine ( points );
	}
	
	//---------------------------------------------------------------
	
	/**
	 * @return The path through the geographic points supplied to the factory method
	 */
	
	public ParametricPath getPath () {
		return path;
	}
	
	//---------------------------------------------------------------
	
	/**
	 * @return The cap generated from the first two points
	 */
	
	public ParametricPath getStartCap () {
		return startCap;
	}
	
	//---------------------------------------------------------------
	
	/**
	 * @return The cap generated from the last two points
	 */
	
	public ParametricPath getEndCap () {
		return endCap;
	}

	//-----------------------------------------------------------------

	public void visitPaths ( final ItemConsumer < ParametricPath > pathSink ) {

		// Sinks always receive the path first, then the start cap, then the end cap.
		pathSink.accept ( this.path );
		pathSink.accept ( this.startCap );
		pathSink.accept ( this.endCap );
	}
}

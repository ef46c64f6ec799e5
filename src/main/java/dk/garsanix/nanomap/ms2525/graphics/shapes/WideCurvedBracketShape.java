package dk.garsanix.nanomap.ms2525.graphics.shapes;

import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;

/**
 * 
 * A CurvedBracketShape with larger caps
 *
 */

public class WideCurvedBracketShape extends CurvedBracketShape {
	
	//---------------------------------------------------------
	
	/**
	 * Factory method for creating a new WideCurvedBracketShape object
	 * 
	 * @param calculator An object, which can compute the size of the caps from the supplied points
	 * @param points Geographic points of the path. The first two and the last two points define the direction of the caps
	 * 
	 * @return The newly created WideCurvedBracketShape, or null if there are not enough points
	 */

	public static WideCurvedBracketShape create ( final ScoreCalculator calculator, final Point ...points ) {
		
		if ( points == null || points.length < 2 )
			return null;

		// Factor 2 doubles the arm length. 120 degrees makes the end arms ±60 relative to the last
		// segment.
		return new WideCurvedBracketShape( calculator, 2, 120, points );
	}

	//---------------------------------------------------------

	private WideCurvedBracketShape ( final ScoreCalculator calculator, final double factor, final double endAngle, final Point ...points ) {
		
		// This only changes the arguments; all the geometry comes from CurvedBracketShape.
		super ( calculator, factor, endAngle, points );

	}
	
}

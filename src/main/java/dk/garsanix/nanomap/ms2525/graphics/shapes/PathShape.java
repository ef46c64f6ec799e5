package dk.garsanix.nanomap.ms2525.graphics.shapes;

import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.MultipointGeometrySupport;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;

/**
 * Represents a generic shape that is created as an offset from a set of other points
 */

public class PathShape {

	//----------------------------------------------
	
	private ParametricPath path;
	
	//----------------------------------------------
	
	/**
	 * Factory method for creating a new PathShape
	 * 
	 * @param calculator ScoreCalculator object used to determine how wide to create the shape
	 * @param points Geographical points to use as input for creating the shape
	 * @return The newly created PathShape, or null if not enough points where specified
	 */
	
	public static PathShape create ( final ScoreCalculator calculator, final Point ...points ) {
		
		// With fewer than two points there is no segment to offset, so the calculator is never
		// called.
		if ( points == null || points.length < 2 )
			return null;

		return new PathShape ( calculator, points );
	}
	
	//----------------------------------------------
	
	private PathShape ( final ScoreCalculator calculator, final Point ...points ) {
		
		// A single offset is computed from all input points and applies along the whole path.
		final double dist = calculator.evaluate( points );
		
		final OffsetStroker stroker = new OffsetStroker ( dist, true );
		
		// The stroker builds its result while visiting, so getPath must only be read after this
		// call.
		MultipointGeometrySupport.create ( points ).applyCorners ( stroker );
		
		this.path = stroker.getPath ();
		
	}
	
	//----------------------------------------------
	
	/**
	 * @return The path of the PathShape, following a path through the specified points
	 */
	
	public ParametricPath getPath () {
		return path;
	}
	
}

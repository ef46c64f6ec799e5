package dk.garsanix.nanomap.ms2525.graphics.shapes;

import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.JoinedPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.MultipointGeometrySupport;
import dk.garsanix.nanomap.geometry.PathSource;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;
import dk.garsanix.nanomap.ms2525.graphics.SymbolGeometry;
import dk.garsanix.nanomap.util.ItemConsumer;

/**
 * 
 * Flag shape consisting of two separated straight sides and an arc between them, using a supplied ScoreCalculator
 * to determine the size of the arc and the caps
 *
 */

public class FlagShape implements PathSource {

	//---------------------------------------------------------------
	
	private ParametricPath path;
	private ParametricPath startCap;
	private ParametricPath endCap;
	
	//---------------------------------------------------------------
	
	/**
	 * Factory method for creating a new FlagShape object
	 * 
	 * @param points The shape of the flag is calculated from the first three of these points. The first two geographic points specify a line segment used as input for the calculator object. The third point specifies the outer point of the shape. Any following points are ignored
	 * 
	 * @return The newly created FlagShape, or null if there are not enough points
	 */
	
	public static FlagShape create ( final ScoreCalculator calculator, final Point ...points ) {
		
		// Fewer than three points give null. Points after the third are ignored.
		if ( points == null || points.length < 3 )
			return null;

		return new FlagShape( calculator, points[0], points[1], points[2] );
	}
	
	//---------------------------------------------------------------
	
	/**
	 * @param calculator An object, which can compute the size of the shape from two points
	 * @param first Indicates the first point on the 'short' line, creating the shell of the shape.
	 * @param second Indicates the second point on the 'short' line, creating the shell of the shape.
	 * @param third Indicates the only point, which does not touch the shell
	 */
	
	private FlagShape ( final ScoreCalculator calculator, final Point first, final Point second, final Point third ) {
		
		// Indices 0 to 4 of this result are read below, so it must hold at least five points.
		final Point[] s1 = SymbolGeometry.orientedQuad ( first, second, third );
		
		// The size comes from the first two points only. The third point does not affect it.
		final double dist = calculator.evaluate( new Point[] { first, second } );
		
		// The same fixed cap width of 40 is used at both ends.
		final double capWidth = 40;
		// s1_1[0] is the corner where side1 begins, linking the start cap to the shell.
		final Point[] s1_1 = SymbolGeometry.cornerPoints ( s1[0], s1[1], capWidth, dist );
		startCap = GeodesicLine.createMultiLine ( MultipointGeometrySupport.closeRing ( s1_1 ) );
		
		// The end cap runs from s1[4] back toward s1[3], mirroring the start cap.
		final Point[] s2_1 = SymbolGeometry.cornerPoints ( s1[4], s1[3], capWidth, dist  );
		endCap = GeodesicLine.createMultiLine ( MultipointGeometrySupport.closeRing ( s2_1 ) );
		
		// The arc from s1[1] to s1[3] replaces s1[2], which PennantShape keeps as a vertex.
		ParametricPath arcGeometry = ArcStroker.create ( s1[1], s1[3], dist );
	
		final GeodesicLine side1 = GeodesicLine.createLine ( s1_1[0], s1[1] );
		final GeodesicLine side2 = GeodesicLine.createLine ( s1[3], s2_1[0] );					
		// The join order side1, arc, side2 yields one shell running from the start cap corner to
		// the end cap corner.
		path = JoinedPath.concatenate ( new ParametricPath [] { side1, arcGeometry, side2 } );
	
	}
	
	//---------------------------------------------------------------
	
	/**
	 * @return The path forming the FlagShape shell
	 */
	
	public ParametricPath getPath () {
		return path;
	}
	
	//---------------------------------------------------------------
	
	/**
	 * @return The closed cap at the start of the shell
	 */
	
	public ParametricPath getStartCap () {
		return startCap;
	}
	
	//---------------------------------------------------------------
	
	/**
	 * @return The closed cap at the end of the shell
	 */
	
	public ParametricPath getEndCap () {
		return endCap;
	}

	//---------------------------------------------------------

	public void visitPaths ( final ItemConsumer < ParametricPath > pathSink ) {

		pathSink.accept ( this.path );
		pathSink.accept ( this.startCap );
		pathSink.accept ( this.endCap );
	}
}

package dk.garsanix.nanomap.ms2525.graphics.shapes;

import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.MultipointGeometrySupport;
import dk.garsanix.nanomap.geometry.PathSource;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;
import dk.garsanix.nanomap.ms2525.graphics.SymbolGeometry;
import dk.garsanix.nanomap.util.ItemConsumer;

/**
 * 
 * Pennant shape with a straight-edged shell through three points and closed caps at both ends.
 *
 */

public class PennantShape implements PathSource {

	//---------------------------------------------------------------
	
	private ParametricPath path;
	private ParametricPath startCap;
	private ParametricPath endCap;
	
	//---------------------------------------------------------------
	
	/**
	 * Factory method for creating a new PennantShape object
	 * 
	 * @param points The shape is calculated from the first three of these points. The first two geographic points specify a line segment used as input for the calculator object. The third point specifies the outer point of the shape. Any following points are ignored
	 * 
	 * @return The newly created PennantShape, or null if there are not enough points
	 */
	
	public static PennantShape create ( final ScoreCalculator calculator, final Point ...points ) {
		
		// Fewer than three points give null. Points after the third are ignored.
		if ( points == null || points.length < 3 )
			return null;
		
		return new PennantShape( calculator, points[0], points[1], points[2] );
	}
	
	//---------------------------------------------------------------
	
	private PennantShape ( final ScoreCalculator calculator, final Point first, final Point second, final Point third ) {
		
		// Indices 0 to 4 of this result are read below, so it must hold at least five points.
		final Point s1[] = SymbolGeometry.orientedQuad ( first, second, third );
		
		// The size comes from the first two points only. The third point does not affect it.
		final double dist = calculator.evaluate( new Point[] { first, second } );
		
		// The same fixed cap width of 40 is used at both ends.
		final double capWidth = 40;
		final Point[] s1_1 = SymbolGeometry.cornerPoints ( s1[0], s1[1], capWidth, dist );
		startCap = GeodesicLine.createMultiLine( MultipointGeometrySupport.closeRing ( s1_1 ) );
		
		// The end cap runs from s1[4] back toward s1[3], mirroring the start cap.
		final Point[] s2_1 = SymbolGeometry.cornerPoints ( s1[4], s1[3], capWidth, dist  );
		endCap = GeodesicLine.createMultiLine ( MultipointGeometrySupport.closeRing ( s2_1 ) );
		
		// Unlike FlagShape, s1[2] stays as a straight-edged vertex between the two cap corners.
		this.path = GeodesicLine.createMultiLine( new Point[] { s1_1[0], s1[1], s1[2], s1[3], s2_1[0] } );
	}
	
	//---------------------------------------------------------------
	
	/**
	 * @return The path forming the PennantShape shell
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

		// Sinks always receive the path first, then the start cap, then the end cap.
		pathSink.accept ( this.path );
		pathSink.accept ( this.startCap );
		pathSink.accept ( this.endCap );
	}
}

package dk.garsanix.nanomap.ms2525.graphics.shapes;

import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geometry.AbstractMultipointGeometry;
import dk.garsanix.nanomap.geometry.EllipsePath;
import dk.garsanix.nanomap.geometry.IGeometry;
import dk.garsanix.nanomap.geometry.PathSource;
import dk.garsanix.nanomap.ms2525.ScoreCalculator;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;
import dk.garsanix.nanomap.util.PathCollections;
import dk.garsanix.nanomap.util.ItemConsumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Creates a shape from three full circles centred on the first supplied point
 *
 */

public class TripleArcShape implements PathSource {
	
	//----------------------------------------------------

	private List<ParametricPath> paths = new ArrayList<ParametricPath>();
	
	//----------------------------------------------------
	
	/**
	 * Method for creating a new TripleArcShape from an MDAP geometry. Requires at least two points
	 * 
	 * @param geom The MDAP geometry to use as input
	 * @return The newly created shape, or null, if the geometry is not a multipoint geometry or not enough points were available
	 */

	public static TripleArcShape fromGeometry ( final IGeometry geom ) {
		
		// Any geometry that is not multipoint yields null. Multipoint input always uses the
		// default calculator.
		if ( geom instanceof AbstractMultipointGeometry )
			return create ( ScoreCalculator.defaultInstance, ( (AbstractMultipointGeometry) geom ).getPoints ().toArray () );
		else
			return null;
	}
	
	//----------------------------------------------------
	
	/**
	 * Factory method for creating a new TripleArcShape
	 * 
	 * @param calculator ScoreCalculator object passed on to the shape
	 * @param points Geographical points to use as input for creating the shape. Either a single start and end point, or at least four points, of which the first four are used
	 * @return The newly created shape, or null if not enough points were specified
	 */

	public static TripleArcShape create ( final ScoreCalculator calculator, final Point ...points ) {
		
		// Only four or more points, or exactly two, produce a shape. Zero, one or three points
		// give null, and points beyond the fourth are ignored.
		if ( points == null )
			return null;
		
		else if ( points.length >= 4 )
			return new TripleArcShape ( calculator, points[0], points[1], points[2], points[3] );
		
		else if ( points.length == 2 )
			{
			
				final Point a, b;
				// The two inner radius points are taken at parameters 0.33 and 0.66 between the
				// given start and end.
				a = ReferenceEllipsoid.WGS_1984.getGeodesicPoint ( points[0], points[1], 0.33 );
				b = ReferenceEllipsoid.WGS_1984.getGeodesicPoint ( points[0], points[1], 0.66 );
				return new TripleArcShape ( calculator, points[0], a, b, points[1] );
			
		}
		
		else
			return null;
		
	}
	
	//----------------------------------------------------
	
	private TripleArcShape ( final ScoreCalculator calculator, final Point p1, final Point p2, final Point p3, final Point p4 ) {
	
		// Only slot 0 of each result is used. Every circle is centred on p1, so p2 to p4 only set
		// the radii.
		final double dist1 = ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth( p1, p2, new double[2] )[ReferenceEllipsoid.DISTANCE];
		final double dist2 = ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth( p1, p3, new double[2] )[ReferenceEllipsoid.DISTANCE];
		final double dist3 = ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth( p1, p4, new double[2] )[ReferenceEllipsoid.DISTANCE];
		
		// Insertion order fixes the indices returned by getPath: p2's circle is 0, p3's is 1 and
		// p4's is 2.
		paths.add ( EllipsePath.create( p1, dist1, 0.0, 360.0 ));
		paths.add ( EllipsePath.create( p1, dist2, 0.0, 360.0 ));
		paths.add ( EllipsePath.create( p1, dist3, 0.0, 360.0 ));
		
	}
	
	//----------------------------------------------------
	
	/**
	 * Returns the path with the supplied index. The circle through the second point is at index 0,
	 * the circle through the third point at index 1 and the circle through the fourth point at index 2.
	 * @param index Index of the path to return
	 * @return Path with the desired index, or null, if the index is greater than 2.
	 */

	public ParametricPath getPath ( final int index ) {
		
		// Only indices of 3 or more are turned into null. A negative index reaches List.get, which
		// throws.
		if ( index < paths.size() )
			return paths.get ( index );
		
		else
			return null;		
		
	}
	
	@Override
	public void visitPaths ( final ItemConsumer < ParametricPath > pathSink ) {

		PathCollections.addAll ( paths, pathSink );
		
	}

}

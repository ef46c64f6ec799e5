/*
 * Builds a base line with short side lines for a CorridorArea. addPoint and addBasePoint put their
 * point straight into basePoints. Each addDecorator call inserts a segment's start, midpoint and
 * end into that same list and adds a separate two-point line to csf.paths. Because basePoints is
 * the caller's list, the order of these calls is the order of the base line.
 */
package dk.garsanix.nanomap.ms2525.graphics.shapes;

import dk.garsanix.nanomap.geo.GeodesicLine;
import dk.garsanix.nanomap.geo.PathDecorator;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;

import java.util.List;

class BaseLineCollector extends PathDecorator {
	
	//------------------------------------------------------------------
	
	final CorridorArea csf;
	
	/**
	 * Held by reference, so the caller's list is filled in place; the raw type lets any object in,
	 * but this class adds only Points.
	 */
	final List basePoints;
	final double decoratorSize;
	
	//------------------------------------------------------------------
	
	BaseLineCollector ( final CorridorArea csf, final double patternWidth, final double decoratorWidth, final double start, final List basePoints, final double decoratorSize ) {
		
		super ( patternWidth, decoratorWidth, start );
		
		this.csf = csf;
		
		this.basePoints = basePoints;
		this.decoratorSize = decoratorSize;
		
	}

	//------------------------------------------------------------------
	
	public void addPoint ( final Point p ) {
		basePoints.add ( p );
	}

	public void addBasePoint ( final Point p ) {
		basePoints.add ( p );
	}

	public void addDecorator ( final Point p, final double baseDistance, final double azimuthDeg, final double baseWidth ) {
		
		// Example: baseDistance 100 and baseWidth 20 put a at 90 and b at 110 along azimuthDeg
		// from p, so the segment is centred on baseDistance.
		final Point a = ReferenceEllipsoid.WGS_1984.getGeodesicPoint ( p, baseDistance - baseWidth / 2, azimuthDeg );
		final Point b = ReferenceEllipsoid.WGS_1984.getGeodesicPoint ( p, baseDistance + baseWidth / 2, azimuthDeg );
		
		final GeodesicLine seg = GeodesicLine.createLine ( a, b );
		final Point centre = seg.getPoint ( 0.5, 0, 0 );
		// centre2 comes from the same midpoint with decoratorSize and -90.0 as the extra
		// arguments; only the centre-to-centre2 line becomes its own path, outside basePoints.
		final Point centre2 = seg.getPoint ( 0.5, decoratorSize, -90.0 );
		
		basePoints.add ( a );
		basePoints.add ( centre );
		basePoints.add ( b );
		
		csf.paths.add ( GeodesicLine.createLine ( centre, centre2 ) );
		
	}

}

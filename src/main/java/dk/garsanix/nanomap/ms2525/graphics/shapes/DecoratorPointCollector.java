/*
 * Turns a path into a point list with raised bumps for a RepeatedPattern. addPoint and
 * addBasePoint append points unchanged. addDecorator appends six points that leave the line, reach
 * two peaks decoratorSize away from it and return. All of them go into decoratedPoints, the list
 * supplied by the caller, so the order of calls fixes the final outline.
 */
package dk.garsanix.nanomap.ms2525.graphics.shapes;

import dk.garsanix.nanomap.geo.PathDecorator;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;

import java.util.List;

class DecoratorPointCollector extends PathDecorator {
	
	//------------------------------------------------------------------
	
	final RepeatedPattern smb;
	
	/**
	 * Held by reference; the caller's list receives every point and the raw type is filled only
	 * with Points here.
	 */
	final List decoratedPoints;
	final double decoratorSize;
	
	//------------------------------------------------------------------
	
	DecoratorPointCollector ( final RepeatedPattern smb, final double patternWidth, final double decoratorWidth, final double start, final List decoratedPoints, final double decoratorSize ) {
		
		super ( patternWidth, decoratorWidth, start );
		
		this.smb = smb;
		
		this.decoratedPoints = decoratedPoints;
		this.decoratorSize = decoratorSize;
		
	}

	//------------------------------------------------------------------
	
	public void addPoint ( final Point p ) {
		decoratedPoints.add ( p );
	}

	public void addBasePoint ( final Point p ) {
		decoratedPoints.add ( p );
	}

	public void addDecorator ( final Point p, final double decoratorDistance, final double azimuth, final double decoratorHeight ) {
		
		// For decoratorDistance 50 and decoratorSize 10, the four points lie 40, 45, 55 and 60
		// along azimuth from p, so each bump is twice decoratorSize wide and centred on
		// decoratorDistance.
		final Point leftPoint = ReferenceEllipsoid.WGS_1984.getGeodesicPoint ( p, decoratorDistance - decoratorSize, azimuth );
		final Point leftGap =  ReferenceEllipsoid.WGS_1984.getGeodesicPoint ( p, decoratorDistance - decoratorSize / 2, azimuth );
		final Point rightGap =  ReferenceEllipsoid.WGS_1984.getGeodesicPoint ( p, decoratorDistance + decoratorSize / 2, azimuth );
		final Point rightPoint =  ReferenceEllipsoid.WGS_1984.getGeodesicPoint ( p, decoratorDistance + decoratorSize, azimuth );
		
		// The end azimuth at leftGap is used rather than azimuth because a geodesic's heading
		// changes along its length. Math.toDegrees converts it from radians, and subtracting 90
		// places the peak decoratorSize to the left of the local direction.
		final double azimuthToLeftGap = Math.toDegrees( ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth ( p, leftGap, new double [ 3 ] ) [ ReferenceEllipsoid.END_AZIMUTH ] );
		final Point leftPeak = ReferenceEllipsoid.WGS_1984.getGeodesicPoint ( leftGap, decoratorSize, azimuthToLeftGap - 90 );
		
		// Same construction for the right peak, using the heading at rightGap so that both peaks
		// sit on the same side.
		final double azimuthToRightGap = Math.toDegrees( ReferenceEllipsoid.WGS_1984.geodesicDistanceAndAzimuth ( p, rightGap, new double [ 3 ] ) [ ReferenceEllipsoid.END_AZIMUTH ] );
		final Point rightPeak = ReferenceEllipsoid.WGS_1984.getGeodesicPoint ( rightGap, decoratorSize, azimuthToRightGap - 90 );
		
		// The insertion order is the drawing order: out to leftPeak and rightPeak between the gap
		// points, then back. Reordering these changes the outline.
		decoratedPoints.add ( leftPoint );
		decoratedPoints.add ( leftGap );
		decoratedPoints.add ( leftPeak );
		decoratedPoints.add ( rightPeak );
		decoratedPoints.add ( rightGap );
		decoratedPoints.add ( rightPoint );

	}

}

/*
 * Places pairs of star-line decorations for a BracketShape. Each addDecorator call derives two
 * distances behind distanceAlong from decoratorGap and offsetIncrement. It appends the star lines
 * for both distances to smb.paths, so each call adds two sets of lines.
 */
package dk.garsanix.nanomap.ms2525.graphics.shapes;

import dk.garsanix.nanomap.geo.PathDecorator;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.ms2525.graphics.SymbolGeometry;

class DoubleSymbolCollector extends PathDecorator {
		
	//------------------------------------------------------------------
	
	final BracketShape smb;
	
	/**
	 * decoratorGap and offsetIncrement together set both the backward shift of the pair and the
	 * spacing between its two members.
	 */
	final double decoratorGap;
	final double offsetIncrement;
	final double decoratorSize;
	
	//------------------------------------------------------------------
	
	DoubleSymbolCollector ( final BracketShape smb, final double patternWidth, final double decoratorWidth, final double start, final double decoratorGap, final double offsetIncrement, final double decoratorSize ) {
		
		super ( patternWidth, decoratorWidth, start );
		
		this.smb = smb;
		
		// The decoratorWidth argument only reaches the superclass.
		this.decoratorGap = decoratorGap;
		this.offsetIncrement = offsetIncrement;
		this.decoratorSize = decoratorSize;
		
	}

	//------------------------------------------------------------------
	
	public void addDecorator ( final Point p, final double distanceAlong, final double azimuthDeg, final double stepLength ) {
		
		// For example, distanceAlong 100, gap 10 and offsetIncrement 2 give dist1 = 100 - 28 + 6 = 78
		// and dist2 = 78 + 14 = 92.
		final double dist1 = distanceAlong - ( 2 * decoratorGap + 4 * offsetIncrement ) + ( decoratorGap + offsetIncrement ) / 2;
		// The two members are decoratorGap + 2 * offsetIncrement apart and centred on
		// distanceAlong - decoratorGap - 2.5 * offsetIncrement; with gap 10 and offsetIncrement 2
		// that gives (78 + 92) / 2 = 85 for distanceAlong 100.
		final double dist2 = dist1 + decoratorGap + 2 * offsetIncrement;
		
		smb.paths.addAll ( SymbolGeometry.starLines ( p, dist1, azimuthDeg, decoratorSize, false ) );
		smb.paths.addAll ( SymbolGeometry.starLines ( p, dist2, azimuthDeg, decoratorSize, false ) );
		
	}

}

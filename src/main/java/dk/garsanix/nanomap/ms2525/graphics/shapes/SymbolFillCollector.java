/*
 * Adds star-line decorations to a TwoPointLine. Each addDecorator call passes its point, distance
 * and azimuth to SymbolGeometry.starLines with a false flag. It appends the result to smb.paths, a
 * collection owned by the symbol that this class only adds to and never clears.
 */
package dk.garsanix.nanomap.ms2525.graphics.shapes;

import dk.garsanix.nanomap.geo.PathDecorator;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.ms2525.graphics.SymbolGeometry;

class SymbolFillCollector extends PathDecorator {
	
	//------------------------------------------------------------------
	
	final TwoPointLine smb;
	final double decoratorSize;
	
	//------------------------------------------------------------------
	
	SymbolFillCollector ( final TwoPointLine smb, final double spacing, final double repeatingDistance, final double baseDistance, final double decoratorSize ) {
		
		// spacing, repeatingDistance and baseDistance configure PathDecorator only; none of them
		// is stored in this class.
		super ( spacing, repeatingDistance, baseDistance );
				
		this.smb = smb;
		this.decoratorSize = decoratorSize;
		
	}

	//------------------------------------------------------------------
	
	public void addDecorator ( final Point p, final double distanceAlong, final double azimuthDeg, final double stepLength ) {
		
		// distanceAlong and azimuthDeg are the per-call values, while decoratorSize is fixed at
		// construction.
		smb.paths.addAll ( SymbolGeometry.starLines ( p, distanceAlong, azimuthDeg, decoratorSize, false ) );
		
	}

}

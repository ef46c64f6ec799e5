/*
 * Adds star-line decorations to a DoubleLineSymbol. Each addDecorator call passes its point,
 * distance and azimuth, with the decoratorSize fixed at construction, to SymbolGeometry.starLines
 * with a false flag. It appends the result to smb.lines, which belongs to the symbol and grows
 * with every call.
 */
package dk.garsanix.nanomap.ms2525.graphics.shapes;

import dk.garsanix.nanomap.geo.PathDecorator;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.ms2525.graphics.SymbolGeometry;

class FillCollector extends PathDecorator {
	
	//------------------------------------------------------------------
	
	final DoubleLineSymbol smb;
	final double decoratorSize;
	
	//------------------------------------------------------------------
	
	FillCollector( final DoubleLineSymbol smb, final double offset, final double repeatingDistance, final double baseDistance, final double decoratorSize) {
		
		// offset, repeatingDistance and baseDistance only configure PathDecorator; none of them is
		// stored in this class.
		super ( offset, repeatingDistance, baseDistance );
		
		this.smb = smb;
		this.decoratorSize = decoratorSize;
		
	}

	//------------------------------------------------------------------
	
	public void addDecorator ( final Point p, final double distanceAlong, final double azimuthDeg, final double stepLength ) {

		// The per-call distanceAlong is used here, not the offset given to the constructor.
		smb.lines.addAll ( SymbolGeometry.starLines ( p, distanceAlong, azimuthDeg, decoratorSize, false ) );
		
	}

}

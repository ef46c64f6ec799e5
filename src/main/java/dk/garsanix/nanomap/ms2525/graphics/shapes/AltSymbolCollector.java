/*
 * Adds star-line decorations to a LineSymbol. Each addDecorator call passes its point, distance
 * and azimuth, plus the decoratorSize fixed at construction, to SymbolGeometry.starLines. It
 * appends the returned lines to smb.lines, which keeps growing over repeated calls.
 */
package dk.garsanix.nanomap.ms2525.graphics.shapes;

import dk.garsanix.nanomap.geo.PathDecorator;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.ms2525.graphics.SymbolGeometry;

class AltSymbolCollector extends PathDecorator {
	
	//------------------------------------------------------------------------
	
	final LineSymbol smb;
	final double decoratorSize;
	
	//------------------------------------------------------------------------
	
	AltSymbolCollector ( final LineSymbol smb, final double spacing, final double repeatingDistance, final double baseDistance, final double decoratorSize ) {
		
		// The spacing values go only to PathDecorator and are not stored here.
		super ( spacing, repeatingDistance, baseDistance );
		
		this.smb = smb;
		this.decoratorSize = decoratorSize;
		
	}

	//------------------------------------------------------------------------
	
	public void addDecorator(final Point p, final double distanceAlong, final double azimuthDeg, final double stepLength ) {
		
		smb.lines.addAll ( SymbolGeometry.starLines ( p, distanceAlong, azimuthDeg, decoratorSize, true ) );
		
	}

}

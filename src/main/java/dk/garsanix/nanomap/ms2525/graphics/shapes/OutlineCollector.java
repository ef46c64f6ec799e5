/*
 * Adds circle outlines to a PathSymbol. Each addDecorator call hands its centre, distance and
 * azimuth to SymbolGeometry.circleOutline. It appends every returned line to smb.lines, which
 * belongs to the symbol and is never cleared here, so outlines from repeated calls build up in it.
 */
package dk.garsanix.nanomap.ms2525.graphics.shapes;

import dk.garsanix.nanomap.geo.PathDecorator;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.ms2525.graphics.SymbolGeometry;

class OutlineCollector extends PathDecorator {
	
	//------------------------------------------------------------------
	
	final PathSymbol smb;
	final double decoratorSize;
	
	//------------------------------------------------------------------
	
	OutlineCollector ( final PathSymbol smb, final double spacing, final double repeatingDistance, final double baseDistance, final double decoratorSize ) {
		
		// spacing, repeatingDistance and baseDistance are handed to PathDecorator unchanged and
		// not stored here.
		super ( spacing, repeatingDistance, baseDistance );
		
		this.smb = smb;
		this.decoratorSize = decoratorSize;
		
	}

	//------------------------------------------------------------------
	
	public void addDecorator ( final Point centre, final double distanceAlong, final double azimuthDeg, final double stepLength ) {
		// Only the per-call distanceAlong and azimuthDeg reach the outline. decoratorSize comes
		// from the constructor.
		smb.lines.addAll ( SymbolGeometry.circleOutline ( centre, distanceAlong, azimuthDeg, decoratorSize, true ) );
	}

}

package dk.garsanix.nanomap.ms2525.graphics.shapes;

import dk.garsanix.nanomap.geo.PathDecorator;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.ms2525.graphics.SymbolGeometry;

/**
 * Each decorator point gets two star groups, placed at two distances derived from the per-call
 * spacing.
 */
class DoubleSymbolCollector extends PathDecorator {
		
	//------------------------------------------------------------------
	
	final BracketShape smb;
	
	final double decoratorWidth;
	final double offsetIncrement;
	final double decoratorSize;
	
	//------------------------------------------------------------------
	
	DoubleSymbolCollector ( final BracketShape smb, final double patternWidth, final double decoratorWidth, final double start, final double decoratorGap, final double offsetIncrement, final double decoratorSize ) {
		
		super ( patternWidth, decoratorWidth, start );
		
		this.smb = smb;
		
		// This field takes decoratorGap. The decoratorWidth argument only reaches the superclass.
		this.decoratorWidth = decoratorGap;
		this.offsetIncrement = offsetIncrement;
		this.decoratorSize = decoratorSize;
		
	}

	//------------------------------------------------------------------
	
	public void addDecorator ( final Point p, final double spacing, final double repeatingDistance, final double baseDistance ) {
		
		// For example, spacing 100, gap 10 and offsetIncrement 2 give dist1 = 100 - 28 + 6 = 78
		// and dist2 = 78 + 14 = 92.
		final double dist1 = spacing - ( 2 * decoratorWidth + 4 * offsetIncrement ) + ( decoratorWidth + offsetIncrement ) / 2;
		final double dist2 = dist1 + decoratorWidth + 2 * offsetIncrement;
		
		smb.paths.addAll ( SymbolGeometry.starLines ( p, dist1, repeatingDistance, decoratorSize, false ) );
		smb.paths.addAll ( SymbolGeometry.starLines ( p, dist2, repeatingDistance, decoratorSize, false ) );
		
	}

}

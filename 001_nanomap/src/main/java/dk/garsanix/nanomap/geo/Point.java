package dk.garsanix.nanomap.geo;

import dk.garsanix.nanomap.RetainedAnnotation;

/**
 * 
 * A point represented by its x and y coordinates. This interface does NOT
 * define an equals() method between two points.
 * 
 *  
 */
@RetainedAnnotation
public interface Point extends BoundingBox {

	@RetainedAnnotation
	public double getX();

	@RetainedAnnotation
	public double getY();
	
}

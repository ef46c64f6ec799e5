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

	/** Sine of the y coordinate taken as a latitude in degrees. */
	default double getSinY() {
		return Math.sin(Math.toRadians(getY()));
	}

	/** Cosine of the y coordinate taken as a latitude in degrees. */
	default double getCosY() {
		return Math.cos(Math.toRadians(getY()));
	}
	
}

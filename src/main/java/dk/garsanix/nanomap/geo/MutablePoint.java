package dk.garsanix.nanomap.geo;

import dk.garsanix.nanomap.RetainedAnnotation;

/**
 * 
 * It is a kind of Point where the location can be set.
 *  
 */
@RetainedAnnotation
public interface MutablePoint extends Point {

	@RetainedAnnotation
	public abstract void setLocation(Point p);

	@RetainedAnnotation
	public abstract void setLocation(double x, double y);

	@RetainedAnnotation
	public abstract void setX(double x);

	@RetainedAnnotation
	public abstract void setY(double y);

}

package dk.garsanix.nanomap.geo;

import dk.garsanix.nanomap.RetainedAnnotation;

/**
 * 
 * This interface specifies an {@link dk.garsanix.nanomap.geo.Point} function in terms of a parameter and 
 * an {@link IndexedAxis} giving the domain of the mapping as a list of 'tie values'.
 */
@RetainedAnnotation
public interface ParametricPath {

	/**
	 * When providing a
	 * location parameter, this method provides the destination with the given
	 * point.
	 * 
	 * @param d
	 *            Location parameter
	 * @param mpoint
	 *            Destination for the returned data
	 * @return True if there is a point given this call and false if there is
	 *         no point.
	 */
	@RetainedAnnotation
	public boolean getPoint(double d, MutablePoint mpoint);

	@RetainedAnnotation
	public IndexedAxis getTies();
}

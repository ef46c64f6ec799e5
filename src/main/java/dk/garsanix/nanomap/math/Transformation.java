/*
 * Chainable coordinate transformation that exposes its operation, composes with another
 * transformation in either order and reports whether it can be inverted.
 */
package dk.garsanix.nanomap.math;

public interface Transformation {

	public CoordinateOperation getOperation();

	public Transformation then( Transformation next );

	public Transformation before( Transformation next );

	public boolean isInvertible();
}

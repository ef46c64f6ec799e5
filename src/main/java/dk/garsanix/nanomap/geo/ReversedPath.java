/*
 * Runs a wrapped path backwards by mapping each parameter d to max minus d, and reports the tie
 * axis supplied at construction.
 */
package dk.garsanix.nanomap.geo;

final class ReversedPath implements ParametricPath {
	final double max;
	final ParametricPath path;
	final IndexedAxis invertedTies;
	
	ReversedPath(double max, ParametricPath p, IndexedAxis invertedTies) {
		this.max = max;
		this.path = p;
		this.invertedTies = invertedTies;
	}
	
	@Override
	public boolean getPoint(double d, MutablePoint p) {
		// With max 10, d = 3 asks the wrapped path for 7, and d = 0 asks for its point at 10.
		double mirrored = max - d;
		return path.getPoint(mirrored, p);
	}

	@Override
	public IndexedAxis getTies() {
		return invertedTies;
	}
}

package dk.garsanix.nanomap.geo;

/**
 * A transformer of an existing path to another IndexedAxis.
 */
final class PathWithTies implements ParametricPath {
	final ParametricPath path;
	final IndexedAxis ties;
	
	PathWithTies(ParametricPath path, IndexedAxis ties) {
		this.path = path;
		this.ties = ties;
	}
	
	@Override
	public boolean getPoint(double d, MutablePoint p) {
		return path.getPoint(d, p);
	}

	@Override
	public IndexedAxis getTies() {
		return ties;
	}
}

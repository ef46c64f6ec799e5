/*
 * Maps each index to itself as its coordinate, so values span 0 to count minus one.
 */
package dk.garsanix.nanomap.geo;

class IntegerAxis implements IndexedAxis {

	private int count;
	
	public IntegerAxis(int count) {
		this.count = count;
	}
	
	@Override
	public double valueAt(int i) {
		return i;
	}
	
	@Override
	public double getMin() {
		return 0;
	}
	
	@Override
	public double getMax() {
		// A count of zero gives a maximum of -1, below the minimum.
		return count-1;
	}
	
	@Override
	public int size() {
		return count;
	}
	
}

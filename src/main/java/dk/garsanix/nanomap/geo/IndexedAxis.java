package dk.garsanix.nanomap.geo;

/**
 * An indexed axis supplies a coordinate value
 * for each index along the axis.
 */
public interface IndexedAxis {

	public double valueAt(int index);
	
	public double getMin();

	public double getMax();

	public int size();

}

/*
 * Identifies a tile by latitude, longitude and level, with value equality and a hash computed once
 * in the constructor.
 */
package dk.garsanix.nanomap.geo;

class TileKey {

	private double latitude;
	private double longitude;
	private int level;
	private int hash;
	
	public int computeHash(double latitude, double longitude, int level) {
		long t = Double.doubleToLongBits(latitude);
		int h = (int)(t ^ (t >>> 32));
		t = Double.doubleToLongBits(longitude);
		// Each double is folded to an int the way Double.hashCode does, then combined as 31 * (31
		// * latitudeHash + longitudeHash) + level.
		h = 31 * (31 * h + (int) (t ^ (t >>> 32))) + level;
		return h;
	}
	
	public TileKey(double latitude, double longitude, int level) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.level = level;
		this.hash = computeHash(latitude, longitude, level);
	}
	
    @Override
	public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TileKey tileKey = (TileKey)o;

        // Double.compare treats NaN as equal to NaN and separates 0.0 from -0.0, which matches the
        // bit-based hash.
        if (Double.compare(tileKey.longitude, longitude) != 0) return false;
        if (Double.compare(tileKey.latitude, latitude) != 0) return false;
        return level == tileKey.level;
    }

	@Override
	public int hashCode() {
		return hash;
	}
	
}

package dk.garsanix.nanomap.data;

/**
 * A band of a raster, by its number counted from 1 (as GDAL counts).
 */
public class BandSpec {

    private final int bandNumber;

    public BandSpec(int bandNumber) {
        this.bandNumber = bandNumber;
    }

    public int getBandNumber() {
        return bandNumber;
    }
}

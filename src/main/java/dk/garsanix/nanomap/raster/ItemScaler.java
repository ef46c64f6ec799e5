package dk.garsanix.nanomap.raster;

/**
 * Resamples the picture of a raster item by a factor, keeping its extent on the map.
 */
public class ItemScaler implements Runnable {

    private final RasterImage item;
    private final double factor;

    public ItemScaler(RasterImage item, double factor) {
        this.item = item;
        this.factor = factor;
    }

    @Override
    public void run() {
        item.setBitmap(item.getBitmap(0).scale(factor));
    }
}

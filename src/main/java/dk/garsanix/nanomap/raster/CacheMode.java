package dk.garsanix.nanomap.raster;

/**
 * When the overviews of an opened raster are built and kept.
 */
public enum CacheMode {
    Always
}

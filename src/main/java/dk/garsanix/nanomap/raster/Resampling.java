package dk.garsanix.nanomap.raster;

/**
 * Resampling of raster cells when read at another size.
 */
public enum Resampling {
    None
}

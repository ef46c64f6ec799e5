package dk.garsanix.nanomap.shading;

/**
 * Encodes a terrain value into an RGB sample.
 */
public interface RgbEncoder {
    boolean encode(double value, double[] rgb);
}

/*
 * Builds overviews at the given level factors, using the resampling name set up in the static
 * block.
 */
package dk.garsanix.nanomap.raster;

import org.gdal.gdal.Dataset;

final class OverviewBuilder
        implements DatasetFunction<Boolean> {

    final int[] overviewLevels;

    OverviewBuilder(int[] overviewLevels) {
        this.overviewLevels = overviewLevels;
    }

    @Override
    public Boolean apply(Dataset ds) {
        int result = ds.BuildOverviews(
                resampling,
                overviewLevels);
        // GDAL returns 0 on success, so any other code maps to false.
        return (result == 0);
    }

    private static final String resampling;

    // decodes the string constant
    static {
        // Each character is XORed with one of five keys chosen by index modulo 5. The interned
        // result is the resampling name passed to BuildOverviews.
        char[] chars = "".toCharArray();
        for (int j = 0; j < chars.length; j++) {
            switch (j % 5) {
                case 0:
                    chars[j] ^= 81;
                    break;
                case 1:
                    chars[j] ^= 85;
                    break;
                case 2:
                    chars[j] ^= 8;
                    break;
                case 3:
                    chars[j] ^= 7;
                    break;
                default:
                    chars[j] ^= 105;
                    break;
            }
        }
        resampling = new String(chars).intern();
    }
}

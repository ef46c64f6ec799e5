/*
 * Reads a dataset's size and, for non-virtual datasets, the sizes of the first band's overviews
 * into an OverviewSizes.
 */
package dk.garsanix.nanomap.raster;

import org.gdal.gdal.Band;
import org.gdal.gdal.Dataset;

final class SizeInfoReader
        implements DatasetFunction<OverviewSizes> {

    @Override
    public OverviewSizes apply(Dataset dataset) {
        // Virtual datasets are recorded with size only and no overview scan, so hasOverviews is
        // false for them.
        if (Rasters.isVirtual(dataset)) {
            return new OverviewSizes(
                    dataset.getRasterXSize(), dataset.getRasterYSize(), true);
        } else {
            OverviewSizes sizeInfo = new OverviewSizes(
                    dataset.getRasterXSize(), dataset.getRasterYSize(), false);
            // With no bands there is nothing to inspect, so no overviews are recorded. Otherwise
            // only band 1's overview list is used.
            if (dataset.GetRasterCount() > 0) {
                Band band = dataset.GetRasterBand(1);
                int levels = band.GetOverviewCount();
                for (int level = 0; levels > 0 && level < levels; level++) {
                    Band overviewBand = band.GetOverview(level);
                    sizeInfo.addOverview(
                            overviewBand.getXSize(), overviewBand.getYSize());
                }
            }
            return sizeInfo;
        }
    }
}

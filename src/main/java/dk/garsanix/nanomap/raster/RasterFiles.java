package dk.garsanix.nanomap.raster;

import java.io.File;

import dk.garsanix.nanomap.data.BandSpec;
import dk.garsanix.nanomap.math.Geometry;
import dk.garsanix.nanomap.proj.ProjectionRegistry;
import dk.garsanix.nanomap.source.OpenOptions;
import dk.garsanix.nanomap.source.RasterLayer;
import dk.garsanix.nanomap.source.RasterSource;
import dk.garsanix.nanomap.source.RasterTile;
import dk.garsanix.nanomap.source.Scale;

/**
 * The raster files of a DEM cache, opened through the shared dataset pool.
 */
public class RasterFiles {

    /** Closes every open raster file. */
    public static void clear() {
        DatasetPool.getInstance().clear();
    }

    /** @return the file as a map source, or null when GDAL cannot read it */
    public static RasterSource load(File file) {
        return DatasetPool.getInstance().execute(file, new FileRasterOpener(file));
    }

    /** @return the elevations of the file's first band as a cache entry, or null when it cannot be read */
    public static RasterTile readEntry(File file) {
        RasterLayer layer = DatasetPool.getInstance().execute(file, new DatasetOpener(new OpenOptions(), file));
        if (layer == null) {
            return null;
        }
        double density = Geometry.getMetricPixelSize(layer.getBounds(ProjectionRegistry.wgs84), layer.getWidth(), layer.getHeight());
        return new TileSource(file, layer, new Scale(density), new BandReader(new BandSpec(1), layer.getNoData()), 0);
    }
}

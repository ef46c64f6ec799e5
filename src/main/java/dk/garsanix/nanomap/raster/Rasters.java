package dk.garsanix.nanomap.raster;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.gdal.gdal.Band;
import org.gdal.gdal.Dataset;

import dk.garsanix.nanomap.source.OpenOptions;
import dk.garsanix.nanomap.source.RasterLayer;

/**
 * Helpers for raster files opened with GDAL.
 */
class Rasters {

    /** Side files GDAL keeps beside a raster: overviews, auxiliary metadata, world file and projection. */
    private static final String[] sideSuffixes = {".ovr", ".aux.xml", ".tfw", ".prj"};

    /** Tiles of overviews are at most this many cells across. */
    private static final int OVERVIEW_TILE = 256;

    /**
     * @throws IOException when the dataset holds no cells
     */
    static void validate(Dataset dataset) throws IOException {
        if (dataset.GetRasterCount() <= 0 || dataset.getRasterXSize() <= 0 || dataset.getRasterYSize() <= 0) {
            throw new IOException(String.valueOf(dataset.GetFileList().get(0)));
        }
    }

    /** @return the layer of the dataset: its georeference, size and the no-data value of its first band */
    static RasterLayer createLayer(Dataset dataset, OpenOptions options) throws IOException {
        GeoReference reference = GeoLoader.readGeoReference(dataset);
        Double[] noData = new Double[1];
        Band band = dataset.GetRasterBand(1);
        band.GetNoDataValue(noData);
        return new RasterLayer(reference, dataset.getRasterXSize(), dataset.getRasterYSize(), noData[0]);
    }

    /**
     * @param withSideFiles false for the raster files alone, true for the side files too
     * @return the files GDAL reads for the dataset, the given file first
     */
    static List<File> collectFiles(File file, Dataset dataset, boolean withSideFiles) {
        List<File> files = new ArrayList<File>();
        files.add(file);
        for (Object name : dataset.GetFileList()) {
            File f = new File(name.toString());
            if (!f.equals(file) && !files.contains(f) && (withSideFiles || !isSideFile(f))) {
                files.add(f);
            }
        }
        return files;
    }

    private static boolean isSideFile(File f) {
        String name = f.getName().toLowerCase();
        for (String suffix : sideSuffixes) {
            if (name.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the overviews the raster lacks, for tiles of at most 256 cells across, when the options
     * ask for overviews to be kept.
     */
    static void prepare(File file, OpenOptions options) throws IOException {
        if (options.getCacheMode() != CacheMode.Always) {
            return;
        }
        OverviewSizes sizes = DatasetPool.getInstance().execute(file, new SizeInfoReader());
        if (sizes == null) {
            throw new FileNotFoundException(file.getPath());
        }
        List<Integer> levels = new ArrayList<Integer>();
        for (int level = 2; Math.max(sizes.getWidth(), sizes.getHeight()) / level >= OVERVIEW_TILE; level *= 2) {
            levels.add(level);
        }
        int[] overviewLevels = new int[levels.size()];
        for (int i = 0; i < overviewLevels.length; i++) {
            overviewLevels[i] = levels.get(i);
        }
        if (!sizes.isVirtual() && !sizes.supportsLevels(overviewLevels)) {
            Boolean built = DatasetPool.getInstance().execute(file, new OverviewBuilder(overviewLevels));
            if (!Boolean.TRUE.equals(built) && !options.isIgnoreErrors()) {
                throw new IOException(file.getPath());
            }
        }
    }

    /**
     * @throws FileNotFoundException when the file cannot be opened as a layer
     */
    static RasterLayer openLayer(File file, OpenOptions options) throws IOException {
        RasterLayer layer = DatasetPool.getInstance().execute(file, new DatasetOpener(options, file));
        if (layer == null) {
            throw new FileNotFoundException(file.getPath());
        }
        return layer;
    }

    /** @return the files GDAL lists for the raster (the first file), its side files included */
    static List<File> expandFiles(List<File> files) {
        BandBuffers buffers = new BandBuffers(files.get(0));
        buffers.refresh();
        return buffers.getFiles().isEmpty() ? files : buffers.getFiles();
    }

    /** @return true for a virtual raster (GDAL's VRT driver) */
    static boolean isVirtual(Dataset dataset) {
        return "VRT".equals(dataset.GetDriver().getShortName());
    }
}

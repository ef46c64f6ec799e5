package org.gdal.gdal;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

import org.gdal.gdalconst.gdalconstConstants;
import org.gdal.osr.SpatialReference;

/**
 * Stand-in for GDAL's Java binding (org.gdal:gdal, whose native library cannot be had here): a GeoTIFF
 * dataset. Pixels come through javax.imageio; the georeference (geotransform, GCPs, CRS, no-data) from
 * the file's GeoTIFF tags; overviews are the file's extra images and an external ".ovr" file, which
 * BuildOverviews writes with nearest-neighbour resampling. Only the members this project calls.
 */
public class Dataset {

    private final File file;
    private final TiffTags tags;
    private ImageReader reader;
    private ImageReader overviewReader;

    Dataset(File file) throws IOException {
        this.file = file;
        this.tags = new TiffTags(file);
        this.reader = open(file);
        if (reader == null) {
            throw new IOException("no TIFF reader for " + file);
        }
        File ovr = overviewFile();
        this.overviewReader = ovr.isFile() ? open(ovr) : null;
    }

    private static ImageReader open(File f) throws IOException {
        ImageInputStream in = ImageIO.createImageInputStream(f);
        Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName("tiff");
        if (in == null || !readers.hasNext()) {
            return null;
        }
        ImageReader r = readers.next();
        r.setInput(in, false, true);
        return r;
    }

    private File overviewFile() {
        return new File(file.getPath() + ".ovr");
    }

    TiffTags tags() {
        return tags;
    }

    /** @return the image of the given index: 0 is the full raster, the others its overviews */
    synchronized BufferedImage read(int image, ImageReadParam param) throws IOException {
        int internal = reader.getNumImages(true);
        return image < internal ? reader.read(image, param) : overviewReader.read(image - internal, param);
    }

    synchronized int width(int image) throws IOException {
        int internal = reader.getNumImages(true);
        return image < internal ? reader.getWidth(image) : overviewReader.getWidth(image - internal);
    }

    synchronized int height(int image) throws IOException {
        int internal = reader.getNumImages(true);
        return image < internal ? reader.getHeight(image) : overviewReader.getHeight(image - internal);
    }

    synchronized int imageCount() throws IOException {
        return reader.getNumImages(true) + (overviewReader != null ? overviewReader.getNumImages(true) : 0);
    }

    synchronized int sampleType() throws IOException {
        return reader.getRawImageType(0).getSampleModel().getDataType();
    }

    public int getRasterXSize() {
        try {
            return width(0);
        } catch (IOException e) {
            return 0;
        }
    }

    public int getRasterYSize() {
        try {
            return height(0);
        } catch (IOException e) {
            return 0;
        }
    }

    public synchronized int GetRasterCount() {
        try {
            return reader.getRawImageType(0).getSampleModel().getNumBands();
        } catch (IOException e) {
            return 0;
        }
    }

    /** @return the band of the 1-based number, or null */
    public Band GetRasterBand(int number) {
        return number >= 1 && number <= GetRasterCount() ? new Band(this, number - 1, 0) : null;
    }

    /**
     * Fills the affine coefficients from the ModelTransformation tag, or from the pixel scale and the
     * first tiepoint; (0, 1, 0, 0, 0, 1) when the file has neither. A PixelIsPoint raster is moved by
     * half a cell, as GDAL does.
     */
    public void GetGeoTransform(double[] gt) {
        double[] m = tags.numbers(TiffTags.MODEL_TRANSFORMATION);
        double[] scale = tags.numbers(TiffTags.MODEL_PIXEL_SCALE);
        double[] tie = tags.numbers(TiffTags.MODEL_TIEPOINT);
        double[] result = {0, 1, 0, 0, 0, 1};
        if (m != null && m.length >= 8) {
            result = new double[] {m[3], m[0], m[1], m[7], m[4], m[5]};
        } else if (scale != null && scale.length >= 2 && tie != null && tie.length >= 6) {
            result = new double[] {tie[3] - tie[0] * scale[0], scale[0], 0, tie[4] + tie[1] * scale[1], 0, -scale[1]};
        }
        if (tags.geoKey(1025) == 2 && (m != null || scale != null)) {
            result[0] -= 0.5 * result[1] + 0.5 * result[2];
            result[3] -= 0.5 * result[4] + 0.5 * result[5];
        }
        System.arraycopy(result, 0, gt, 0, 6);
    }

    private boolean hasGcps() {
        double[] tie = tags.numbers(TiffTags.MODEL_TIEPOINT);
        return tie != null && tie.length > 6 && tags.numbers(TiffTags.MODEL_PIXEL_SCALE) == null
                && tags.numbers(TiffTags.MODEL_TRANSFORMATION) == null;
    }

    /** @return the CRS of the GeoTIFF keys (an EPSG code), or null for none and for GCP rasters */
    public SpatialReference GetSpatialRef() {
        return hasGcps() ? null : keyedReference();
    }

    private SpatialReference keyedReference() {
        int code = tags.geoKey(3072);
        if (code <= 0 || code == 32767) {
            code = tags.geoKey(2048);
        }
        if (code <= 0 || code == 32767) {
            return null;
        }
        SpatialReference srs = new SpatialReference();
        return srs.ImportFromEPSG(code) == 0 ? srs : null;
    }

    public int GetGCPCount() {
        return hasGcps() ? tags.numbers(TiffTags.MODEL_TIEPOINT).length / 6 : 0;
    }

    public Vector GetGCPs() {
        Vector<GCP> gcps = new Vector<GCP>();
        if (hasGcps()) {
            double[] tie = tags.numbers(TiffTags.MODEL_TIEPOINT);
            for (int i = 0; i + 5 < tie.length; i += 6) {
                gcps.add(new GCP(tie[i + 3], tie[i + 4], tie[i], tie[i + 1]));
            }
        }
        return gcps;
    }

    /** @return the WKT of the GCPs' CRS, or "" */
    public String GetGCPProjection() {
        SpatialReference srs = hasGcps() ? keyedReference() : null;
        return srs != null ? srs.ExportToWkt() : "";
    }

    /** @return the raster's path followed by the side files GDAL would list with it */
    public Vector GetFileList() {
        Vector<String> files = new Vector<String>();
        files.add(file.getPath());
        String base = file.getName().lastIndexOf('.') > 0
                ? file.getPath().substring(0, file.getPath().length() - file.getName().length() + file.getName().lastIndexOf('.'))
                : file.getPath();
        for (String side : new String[] {file.getPath() + ".ovr", file.getPath() + ".aux.xml", base + ".tfw", base + ".prj"}) {
            if (new File(side).isFile()) {
                files.add(side);
            }
        }
        return files;
    }

    /**
     * Builds the overviews of the given decimation levels into an external ".ovr" file, or, for no level,
     * removes them. Only nearest-neighbour resampling ("NEAREST") is known to the stand-in; any other name
     * fails, as GDAL fails for an unknown one.
     *
     * @return 0 on success, else CE_Failure
     */
    public synchronized int BuildOverviews(String resampling, int[] levels) {
        File ovr = overviewFile();
        if (levels == null || levels.length == 0) {
            closeOverviews();
            return ovr.exists() && !ovr.delete() ? gdalconstConstants.CE_Failure : gdalconstConstants.CE_None;
        }
        if (resampling == null || !resampling.toUpperCase().startsWith("NEAR")) {
            return gdalconstConstants.CE_Failure;
        }
        Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName("tiff");
        if (!writers.hasNext()) {
            return gdalconstConstants.CE_Failure;
        }
        ImageWriter writer = writers.next();
        closeOverviews();
        ovr.delete();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(ovr)) {
            writer.setOutput(out);
            writer.prepareWriteSequence(null);
            for (int level : levels) {
                ImageReadParam param = reader.getDefaultReadParam();
                param.setSourceSubsampling(level, level, 0, 0);
                writer.writeToSequence(new IIOImage(reader.read(0, param), null, null), null);
            }
            writer.endWriteSequence();
        } catch (IOException | RuntimeException e) {
            return gdalconstConstants.CE_Failure;
        } finally {
            writer.dispose();
        }
        try {
            overviewReader = open(ovr);
        } catch (IOException e) {
            return gdalconstConstants.CE_Failure;
        }
        return gdalconstConstants.CE_None;
    }

    private void closeOverviews() {
        if (overviewReader != null) {
            close(overviewReader);
            overviewReader = null;
        }
    }

    private static void close(ImageReader r) {
        try {
            ((ImageInputStream) r.getInput()).close();
        } catch (IOException e) {
            // closing a read-only stream
        }
        r.dispose();
    }

    public Driver GetDriver() {
        return gdal.GTIFF;
    }

    /** Closes the file. */
    public synchronized void delete() {
        closeOverviews();
        if (reader != null) {
            close(reader);
            reader = null;
        }
    }
}

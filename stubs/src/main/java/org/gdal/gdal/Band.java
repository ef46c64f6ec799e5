/*
 * One band of a Dataset's GeoTIFF, at full size (image 0) or at one of its overview images. Sizes,
 * sample type and no-data are read through the Dataset. ReadRaster_Direct reads the window through
 * the image reader and samples cell centres into the buffer.
 */
package org.gdal.gdal;

import java.awt.Rectangle;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.io.IOException;
import java.nio.ByteBuffer;

import javax.imageio.ImageReadParam;

import org.gdal.gdalconst.gdalconstConstants;

/**
 * Stand-in for GDAL's Java binding (org.gdal:gdal): one band of a {@link Dataset} at full size or at one
 * of its overview levels. Only the members this project calls.
 */
public class Band {

    private final Dataset dataset;
    private final int band;
    private final int image;

    Band(Dataset dataset, int band, int image) {
        this.dataset = dataset;
        this.band = band;
        this.image = image;
    }

    public int getXSize() {
        // An I/O error while reading the size gives 0 here. GDAL reports the band size held by the
        // open dataset.
        try {
            return dataset.width(image);
        } catch (IOException e) {
            return 0;
        }
    }

    public int getYSize() {
        try {
            return dataset.height(image);
        } catch (IOException e) {
            return 0;
        }
    }

    /** @return the GDAL type code of the samples; TIFF SampleFormat 1 (unsigned) makes 32-bit ints UInt32 */
    public int getDataType() {
        int type;
        try {
            type = dataset.sampleType();
        } catch (IOException e) {
            return gdalconstConstants.GDT_Unknown;
        }
        double[] format = dataset.tags().numbers(TiffTags.SAMPLE_FORMAT);
        boolean unsigned = format == null || format[0] == 1;
        switch (type) {
            case DataBuffer.TYPE_BYTE: return gdalconstConstants.GDT_Byte;
            case DataBuffer.TYPE_USHORT: return gdalconstConstants.GDT_UInt16;
            case DataBuffer.TYPE_SHORT: return gdalconstConstants.GDT_Int16;
            case DataBuffer.TYPE_INT: return unsigned ? gdalconstConstants.GDT_UInt32 : gdalconstConstants.GDT_Int32;
            case DataBuffer.TYPE_FLOAT: return gdalconstConstants.GDT_Float32;
            case DataBuffer.TYPE_DOUBLE: return gdalconstConstants.GDT_Float64;
            default: return gdalconstConstants.GDT_Unknown;
        }
    }

    /** Sets value[0] to the GDAL_NODATA tag's value, or to null when the file has none. */
    public void GetNoDataValue(Double[] value) {
        String text = dataset.tags().text(TiffTags.GDAL_NODATA);
        Double noData = null;
        if (text != null) {
            try {
                noData = Double.valueOf(text.trim());
            } catch (NumberFormatException e) {
                noData = text.trim().equalsIgnoreCase("nan") ? Double.NaN : null;
            }
        }
        value[0] = noData;
    }

    public int GetOverviewCount() {
        try {
            return image == 0 ? dataset.imageCount() - 1 : 0;
        } catch (IOException e) {
            return 0;
        }
    }

    public Band GetOverview(int index) {
        return image == 0 && index >= 0 && index < GetOverviewCount() ? new Band(dataset, band, index + 1) : null;
    }

    /**
     * Reads the window (xoff, yoff, xsize, ysize) resampled (nearest neighbour) to bufx x bufy cells of the
     * given type into the buffer, row by row, in the buffer's byte order.
     *
     * @return 0 on success, else CE_Failure
     */
    public int ReadRaster_Direct(int xoff, int yoff, int xsize, int ysize, int bufx, int bufy, int type, ByteBuffer buffer) {
        int size = typeSize(type);
        if (size == 0 || xsize <= 0 || ysize <= 0 || bufx <= 0 || bufy <= 0 || buffer.capacity() < bufx * bufy * size) {
            return gdalconstConstants.CE_Failure;
        }
        Raster raster;
        try {
            ImageReadParam param = new ImageReadParam();
            param.setSourceRegion(new Rectangle(xoff, yoff, xsize, ysize));
            raster = dataset.read(image, param).getRaster();
        } catch (IOException | RuntimeException e) {
            return gdalconstConstants.CE_Failure;
        }
        if (raster.getWidth() < xsize || raster.getHeight() < ysize) {
            return gdalconstConstants.CE_Failure;
        }
        for (int by = 0; by < bufy; by++) {
            int sy = raster.getMinY() + (int) ((by + 0.5) * ysize / bufy);
            for (int bx = 0; bx < bufx; bx++) {
                int sx = raster.getMinX() + (int) ((bx + 0.5) * xsize / bufx);
                int at = (by * bufx + bx) * size;
                switch (type) {
                    case gdalconstConstants.GDT_Byte: buffer.put(at, (byte) raster.getSample(sx, sy, band)); break;
                    case gdalconstConstants.GDT_UInt16: case gdalconstConstants.GDT_Int16: buffer.putShort(at, (short) raster.getSample(sx, sy, band)); break;
                    case gdalconstConstants.GDT_UInt32: case gdalconstConstants.GDT_Int32: buffer.putInt(at, raster.getSample(sx, sy, band)); break;
                    case gdalconstConstants.GDT_Float32: buffer.putFloat(at, raster.getSampleFloat(sx, sy, band)); break;
                    default: buffer.putDouble(at, raster.getSampleDouble(sx, sy, band)); break;
                }
            }
        }
        return gdalconstConstants.CE_None;
    }

    private static int typeSize(int type) {
        switch (type) {
            case gdalconstConstants.GDT_Byte: return 1;
            case gdalconstConstants.GDT_UInt16: case gdalconstConstants.GDT_Int16: return 2;
            case gdalconstConstants.GDT_UInt32: case gdalconstConstants.GDT_Int32: case gdalconstConstants.GDT_Float32: return 4;
            case gdalconstConstants.GDT_Float64: return 8;
            default: return 0;
        }
    }
}

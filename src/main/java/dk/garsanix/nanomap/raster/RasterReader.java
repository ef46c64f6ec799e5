package dk.garsanix.nanomap.raster;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.gdal.gdal.Band;

import dk.garsanix.nanomap.geom.ScaledSize;

/**
 * Reads a window of a band at a scaled size into a buffer of the band's own type.
 */
class RasterReader {

    /** Bytes per cell, indexed by GDAL type code. */
    private static final int[] typeSizes = {0, 1, 2, 2, 4, 4, 4, 8, 4, 8, 8, 16};

    /**
     * @return the cells row by row, in the machine's byte order
     */
    static ByteBuffer read(Band band, ScaledSize size) throws IOException {
        int type = band.getDataType();
        ByteBuffer buffer = ByteBuffer.allocateDirect(size.getScaledWidth() * size.getScaledHeight() * typeSizes[type])
                .order(ByteOrder.nativeOrder());
        int result = band.ReadRaster_Direct(size.getSourceX(), size.getSourceY(), size.getSourceWidth(), size.getSourceHeight(),
                size.getScaledWidth(), size.getScaledHeight(), type, buffer);
        if (result != 0) {
            throw new IOException(size.toString());
        }
        return buffer;
    }
}

/*
 * Parses the TIFF header and the entries of only the first image directory into a map from tag
 * number to a double[] of numbers or a trimmed ASCII String, which numbers, text and geoKey then
 * look up; unlike GDAL's GTiff driver, it reads no later directories and skips entries of unknown
 * type.
 */
package org.gdal.gdal;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Part of the GDAL stand-in: reads the tags of a TIFF file's first image directory straight from the
 * file, since javax.imageio drops GDAL's own tags (such as the no-data value, 42113). Numbers are kept
 * as double[], ASCII values as String.
 */
final class TiffTags {

    static final int SAMPLE_FORMAT = 339;
    static final int MODEL_PIXEL_SCALE = 33550;
    static final int MODEL_TIEPOINT = 33922;
    static final int MODEL_TRANSFORMATION = 34264;
    static final int GEO_KEY_DIRECTORY = 34735;
    static final int GDAL_NODATA = 42113;

    private final Map<Integer, Object> values = new HashMap<Integer, Object>();

    TiffTags(File file) throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            ByteBuffer head = read(in, 0, 8, ByteOrder.BIG_ENDIAN);
            ByteOrder order = head.get(0) == 'I' ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN;
            head.order(order);
            // BigTIFF files (version 43) are rejected here, though GDAL reads them.
            if (head.getShort(2) != 42) {
                throw new IOException("not a classic TIFF file: " + file);
            }
            long ifd = head.getInt(4) & 0xffffffffL;
            int count = read(in, ifd, 2, order).getShort(0) & 0xffff;
            ByteBuffer entries = read(in, ifd + 2, 12 * count, order);
            for (int i = 0; i < count; i++) {
                int entry = 12 * i;
                int tag = entries.getShort(entry) & 0xffff;
                int type = entries.getShort(entry + 2) & 0xffff;
                int n = entries.getInt(entry + 4);
                int size = n * typeSize(type);
                ByteBuffer b = size <= 4 ? entries : read(in, entries.getInt(entry + 8) & 0xffffffffL, size, order);
                int at = size <= 4 ? entry + 8 : 0;
                if (type == 2) {
                    byte[] text = new byte[Math.max(0, n - 1)];
                    for (int k = 0; k < text.length; k++) {
                        text[k] = b.get(at + k);
                    }
                    values.put(tag, new String(text, StandardCharsets.US_ASCII).trim());
                } else if (typeSize(type) > 0) {
                    double[] v = new double[n];
                    for (int k = 0; k < n; k++) {
                        v[k] = read(b, type, at + k * typeSize(type));
                    }
                    values.put(tag, v);
                }
            }
        }
    }

    private static ByteBuffer read(RandomAccessFile in, long offset, int length, ByteOrder order) throws IOException {
        byte[] bytes = new byte[length];
        in.seek(offset);
        in.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(order);
    }

    private static int typeSize(int type) {
        switch (type) {
            case 1: case 2: case 6: case 7: return 1;
            case 3: case 8: return 2;
            case 4: case 9: case 11: return 4;
            case 5: case 10: case 12: return 8;
            default: return 0;
        }
    }

    private static double read(ByteBuffer b, int type, int at) {
        switch (type) {
            case 1: case 7: return b.get(at) & 0xff;
            case 6: return b.get(at);
            case 3: return b.getShort(at) & 0xffff;
            case 8: return b.getShort(at);
            case 4: return b.getInt(at) & 0xffffffffL;
            case 9: return b.getInt(at);
            case 5: return (b.getInt(at) & 0xffffffffL) / (double) (b.getInt(at + 4) & 0xffffffffL);
            case 10: return b.getInt(at) / (double) b.getInt(at + 4);
            case 11: return b.getFloat(at);
            default: return b.getDouble(at);
        }
    }

    double[] numbers(int tag) {
        Object v = values.get(tag);
        return v instanceof double[] ? (double[]) v : null;
    }

    String text(int tag) {
        Object v = values.get(tag);
        return v instanceof String ? (String) v : null;
    }

    /**
     * @return the value of a GeoTIFF key held in the key directory itself, or -1 if absent
     */
    int geoKey(int key) {
        double[] dir = numbers(GEO_KEY_DIRECTORY);
        if (dir != null) {
            for (int i = 4; i + 3 < dir.length; i += 4) {
                if ((int) dir[i] == key && (int) dir[i + 1] == 0) {
                    return (int) dir[i + 3];
                }
            }
        }
        return -1;
    }
}

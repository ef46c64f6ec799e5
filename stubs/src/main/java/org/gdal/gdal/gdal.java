package org.gdal.gdal;

import java.io.File;

/**
 * Stand-in for GDAL's Java binding (org.gdal:gdal, whose native library cannot be had here): opens
 * GeoTIFF files (the one driver, "GTiff") through javax.imageio. Only the members this project calls.
 */
public class gdal {

    static final Driver GTIFF = new Driver("GTiff");

    /** The one driver is always registered. */
    public static void AllRegister() {
    }

    public static int GetDriverCount() {
        return 1;
    }

    public static Driver GetDriver(int index) {
        return index == 0 ? GTIFF : null;
    }

    /** @return the release text of the stand-in */
    public static String VersionInfo(String request) {
        return "pure-Java GDAL stand-in";
    }

    /** The stand-in reads no configuration options (native library paths, data folders): nothing to set. */
    public static void SetConfigOption(String key, String value) {
    }

    /** The stand-in prints no error messages, so there is nothing to quiet: 0 (CE_None). */
    public static int PushErrorHandler(String handlerName) {
        return 0;
    }

    public static void PopErrorHandler() {
    }

    /**
     * @return the dataset, or null when the file is missing or no GeoTIFF (GDAL answers null too)
     */
    public static Dataset Open(String path, int access) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try {
            return new Dataset(file);
        } catch (Exception e) {
            return null;
        }
    }
}

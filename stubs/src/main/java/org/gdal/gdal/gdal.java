package org.gdal.gdal;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for GDAL's Java binding (org.gdal:gdal, whose native library cannot be had here): opens
 * GeoTIFF files (the one driver, "GTiff") through javax.imageio. Only the members this project calls.
 */
public class gdal {

    static final Driver GTIFF = new Driver("GTiff");

    private static final Map<String, String> config = new HashMap<String, String>();

    public static void AllRegister() {
    }

    public static int GetDriverCount() {
        return 1;
    }

    public static Driver GetDriver(int index) {
        return index == 0 ? GTIFF : null;
    }

    /**
     * @return the version number for null or "VERSION_NUM", else a release text, as GDAL answers
     */
    public static String VersionInfo(String request) {
        if (request == null || request.equalsIgnoreCase("VERSION_NUM")) {
            return "3060000";
        }
        return "GDAL 3.6.0 (pure-Java stand-in)";
    }

    public static synchronized void SetConfigOption(String key, String value) {
        config.put(key, value);
    }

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

/*
 * Sets up the GDAL native library. initialize locates the directory holding the native library and
 * requires a setting to be present. On Windows it sets two config options that point into that
 * directory, sets one more option on all platforms, and registers all drivers. It then reads the
 * version and driver names and logs them. Text constants come from the texts array built in the
 * static block.
 */
package dk.garsanix.nanomap.raster;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.gdal.gdal.Driver;
import org.gdal.gdal.gdal;

import dk.garsanix.nanomap.Platform;
import dk.garsanix.nanomap.Scheduler;

class GdalSetup {

    /**
     * Returns the first directory in the path list from system property texts[15] that holds the
     * platform-mapped library file; if none holds it, returns null.
     */
    private static File findNativeLibDir() {
        String libName = System.mapLibraryName(texts[14]);
        for (String path : System.getProperty(texts[15]).split(
                File.pathSeparator)) {
            if (new File(path, libName).exists()) {
                return new File(path);
            }
        }
        return null;
    }

    /**
     * Reads GDAL's version info for request key texts[0].
     */
    private static String readVersion() {
        return gdal.VersionInfo(texts[0]);
    }

    /**
     * A driver whose lookup or name read throws is logged and skipped, so the list can be shorter
     * than GetDriverCount.
     */
    private static List<String> listDriverNames() {
        int driverCount = gdal.GetDriverCount();
        List<String> driverNames = new ArrayList<String>();
        for (int i = 0; i < driverCount; i++) {
            try {
                Driver drv = gdal.GetDriver(i);
                String driverName = drv.getShortName();
                driverNames.add(driverName);
            } catch (Throwable t) {
                Scheduler.getLog().warn(texts[13]
                        + t.getMessage(), t);
            }
        }
        return driverNames;
    }

    private static boolean isWindows() {
        Platform platform = Scheduler.getPlatform();
        return platform == Platform.WIN_X64
                || platform == Platform.WIN_X86;
    }

    /**
     * Throws a RuntimeException when the native directory is not found or setting texts[5] is
     * absent. On success it returns a GdalInfo flagged true.
     */
    static GdalInfo initialize() {
        File sysPath = findNativeLibDir();
        if (sysPath == null) {
            throw new RuntimeException(texts[1]);
        }

        String gdalDataPath = Scheduler.getSetting(texts[5]);
        if (gdalDataPath == null) {
            throw new RuntimeException(texts[2]);
        }


        // Only on the two Windows platforms are these paths, resolved under the native directory,
        // passed to GDAL.
        if (isWindows()) {
            File proj = new File(sysPath, texts[3]);
            gdal.SetConfigOption(texts[11], proj.getAbsolutePath());
            File gdalPlugins = new File(sysPath, texts[6]);
            gdal.SetConfigOption(texts[9], gdalPlugins.getAbsolutePath());
        }
        gdal.SetConfigOption(texts[12], texts[7]);

        // The config options above are set before AllRegister, so they are already in effect when
        // the drivers are registered.
        gdal.AllRegister();

        GdalInfo info = new GdalInfo(true, readVersion(), listDriverNames());
        Scheduler.getLog().info(texts[8]
                + info.getVersion() + texts[4]
                + sysPath.getAbsolutePath() + texts[10]
                + info.getDriverNames());
        return info;
    }
    private static final String[] texts;

    // decodes the string constants
    static {
        String[] values = new String[]{
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
        };
        // Each character is XORed with one of five keys, picked by its index modulo 5. The result
        // is interned and stored at the same index.
        for (int i = 0; i < values.length; i++) {
            char[] chars = values[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                switch (j % 5) {
                    case 0:
                        chars[j] ^= 3;
                        break;
                    case 1:
                        chars[j] ^= 7;
                        break;
                    case 2:
                        chars[j] ^= 55;
                        break;
                    case 3:
                        chars[j] ^= 29;
                        break;
                    default:
                        chars[j] ^= 5;
                        break;
                }
            }
            values[i] = new String(chars).intern();
        }
        texts = values;
    }
}

package dk.garsanix.nanomap.raster;

import java.util.List;

/**
 * What the GDAL setup found: its version and its drivers.
 */
class GdalInfo {

    private final String version;
    private final List<String> driverNames;

    GdalInfo(boolean ready, String version, List<String> driverNames) {
        this.version = version;
        this.driverNames = driverNames;
    }

    String getVersion() {
        return version;
    }

    List<String> getDriverNames() {
        return driverNames;
    }
}

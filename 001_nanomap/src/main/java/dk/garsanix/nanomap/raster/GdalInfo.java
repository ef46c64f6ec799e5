package dk.garsanix.nanomap.raster;

import java.util.List;

/**
 * What the GDAL setup found: whether it is ready, its version and its drivers.
 */
class GdalInfo {

    private final boolean ready;
    private final String version;
    private final List<String> driverNames;

    GdalInfo(boolean ready, String version, List<String> driverNames) {
        this.ready = ready;
        this.version = version;
        this.driverNames = driverNames;
    }

    boolean isReady() {
        return ready;
    }

    String getVersion() {
        return version;
    }

    List<String> getDriverNames() {
        return driverNames;
    }
}

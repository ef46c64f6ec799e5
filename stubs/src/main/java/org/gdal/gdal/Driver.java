package org.gdal.gdal;

/**
 * Stand-in for GDAL's Java binding (org.gdal:gdal): a format driver, known by its short name.
 */
public class Driver {

    private final String shortName;

    Driver(String shortName) {
        this.shortName = shortName;
    }

    public String getShortName() {
        return shortName;
    }
}

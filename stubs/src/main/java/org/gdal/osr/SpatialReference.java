package org.gdal.osr;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateReferenceSystem;

/**
 * Stand-in for GDAL's Java binding (org.gdal:gdal, whose native library cannot be had here): a
 * coordinate reference system known by its EPSG code, built by proj4j from its EPSG table
 * (proj4j-epsg). WKT is read for its authority code only; the WKT of a code comes from the same table.
 * As in GDAL 3, axes follow the authority (latitude first for geographic codes) until
 * SetAxisMappingStrategy(0) asks for the traditional x/y order. Only the members this project calls.
 */
public class SpatialReference {

    private static final CRSFactory factory = new CRSFactory();
    private static final Pattern AUTHORITY = Pattern.compile(
            "(?:AUTHORITY|ID)\\s*\\[\\s*\"EPSG\"\\s*,\\s*\"?(\\d+)\"?\\s*\\]", Pattern.CASE_INSENSITIVE);
    private static Properties wktTable;

    CoordinateReferenceSystem crs;
    private int epsg;
    private String wkt;
    private int axisStrategy = 1;

    public SpatialReference() {
    }

    /** @return 0, or 7 (OGRERR_UNSUPPORTED_SRS) for a code proj4j does not know */
    public int ImportFromEPSG(int code) {
        try {
            crs = factory.createFromName("EPSG:" + code);
        } catch (RuntimeException e) {
            return 7;
        }
        epsg = code;
        wkt = null;
        return 0;
    }

    /** @return 0 when the WKT names the EPSG code of its root, else 5 (OGRERR_CORRUPT_DATA) */
    public int ImportFromWkt(String text) {
        if (text == null) {
            return 5;
        }
        Matcher m = AUTHORITY.matcher(text);
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        if (code == null || ImportFromEPSG(Integer.parseInt(code)) != 0) {
            return 5;
        }
        wkt = text;
        return 0;
    }

    public void SetAxisMappingStrategy(int strategy) {
        axisStrategy = strategy;
    }

    public int IsProjected() {
        return crs != null && !crs.isGeographic() ? 1 : 0;
    }

    public int IsGeographic() {
        return crs != null && crs.isGeographic() ? 1 : 0;
    }

    /** @return 0 when the EPSG code is known, else 7 */
    public int AutoIdentifyEPSG() {
        return epsg > 0 ? 0 : 7;
    }

    public String GetAuthorityName(String key) {
        return epsg > 0 ? "EPSG" : null;
    }

    public String GetAuthorityCode(String key) {
        return epsg > 0 ? Integer.toString(epsg) : null;
    }

    public String ExportToWkt() {
        if (wkt != null) {
            return wkt;
        }
        String text = epsg > 0 ? wktTable().getProperty(Integer.toString(epsg)) : null;
        return text != null ? text : "";
    }

    private static synchronized Properties wktTable() {
        if (wktTable == null) {
            wktTable = new Properties();
            try (InputStream in = SpatialReference.class.getResourceAsStream("/proj4/wkt/epsg.properties")) {
                if (in != null) {
                    wktTable.load(in);
                }
            } catch (IOException e) {
                // no WKT table: codes export as ""
            }
        }
        return wktTable;
    }

    /** @return true when points of this reference come latitude first (authority order of a geographic code) */
    boolean isLatitudeFirst() {
        return axisStrategy != 0 && crs != null && crs.isGeographic();
    }
}

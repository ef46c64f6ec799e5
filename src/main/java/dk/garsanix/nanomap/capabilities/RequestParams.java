/*
 * Holds WMS request settings in final fields and converts them to and from JsonSettings under the
 * keys below. fromSettings reads each key with null as its default, or 0 for the feature count,
 * and parses the CRS code into a DatumId. toSettings writes only the non-null fields, so a round
 * trip keeps unset values unset.
 */
package dk.garsanix.nanomap.capabilities;

import dk.garsanix.nanomap.proj.DatumId;
import dk.garsanix.nanomap.util.JsonSettings;

/**
 * What a WMS map source asks for: layers with their styles, the image format, transparency, the CRS,
 * the feature info format and the feature count of info requests. Null leaves a value as it is.
 */
public class RequestParams {

    /**
     * Keys shared by fromSettings and toSettings; changing one stops settings already written from
     * being read back.
     */
    private static final String LAYERS = "layers";
    private static final String STYLES = "styles";
    private static final String FORMAT = "format";
    private static final String TRANSPARENT = "transparent";
    private static final String CRS = "crs";
    private static final String INFO_FORMAT = "infoFormat";
    private static final String FEATURE_COUNT = "featureCount";

    private final String[] layers;
    private final String[] styles;
    private final String format;
    private final Boolean transparent;
    private final DatumId projection;
    private final String infoFormat;
    /**
     * An int, so it cannot be null like the others: an absent key reads as 0, and toSettings
     * always writes it.
     */
    private final int featureCount;

    public RequestParams(String[] layers, String[] styles, String format, Boolean transparent, DatumId projection,
                         String infoFormat, int featureCount) {
        // The arrays are stored as given, and getLayers and getStyles return them as they are.
        this.layers = layers;
        this.styles = styles;
        this.format = format;
        this.transparent = transparent;
        this.projection = projection;
        this.infoFormat = infoFormat;
        this.featureCount = featureCount;
    }

    public static RequestParams fromSettings(JsonSettings settings) {
        // Parsed only when present, so a missing crs leaves the projection null without calling
        // DatumId.parse.
        String crs = settings.getString(CRS, null);
        return new RequestParams(settings.getStrings(LAYERS, null), settings.getStrings(STYLES, null),
                settings.getString(FORMAT, null), settings.getBoolean(TRANSPARENT, (Boolean) null),
                crs != null ? DatumId.parse(crs) : null, settings.getString(INFO_FORMAT, null),
                settings.getInt(FEATURE_COUNT, 0));
    }

    public static JsonSettings toSettings(RequestParams params) {
        JsonSettings settings = new JsonSettings();
        if (params.layers != null) {
            settings.putStrings(LAYERS, params.layers);
        }
        if (params.styles != null) {
            settings.putStrings(STYLES, params.styles);
        }
        if (params.format != null) {
            settings.putString(FORMAT, params.format);
        }
        if (params.transparent != null) {
            // Written as the string "true" or "false" through putString.
            settings.putString(TRANSPARENT, params.transparent.toString());
        }
        if (params.projection != null) {
            // Stored as DatumId.toString, which fromSettings hands back to DatumId.parse.
            settings.putString(CRS, params.projection.toString());
        }
        if (params.infoFormat != null) {
            settings.putString(INFO_FORMAT, params.infoFormat);
        }
        // Written even when 0. For example, params with only layers {"a"} and a count of 0 give
        // the keys layers and featureCount.
        settings.putInt(FEATURE_COUNT, params.featureCount);
        return settings;
    }

    public String[] getLayers() {
        return layers;
    }

    public String[] getStyles() {
        return styles;
    }

    /** @return the image format */
    public String getFormat() {
        return format;
    }

    public Boolean getTransparent() {
        return transparent;
    }

    public DatumId getProjection() {
        return projection;
    }

    /** @return the feature info format */
    public String getInfoFormat() {
        return infoFormat;
    }

    /** @return the feature count of info requests */
    public int getFeatureCount() {
        return featureCount;
    }
}

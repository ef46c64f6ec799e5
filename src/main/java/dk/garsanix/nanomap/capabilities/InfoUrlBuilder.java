package dk.garsanix.nanomap.capabilities;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.proj.DatumId;
import dk.garsanix.nanomap.util.Point2;

import java.util.List;

/**
 * Builds the GetFeatureInfo URL of a pixel of a map: the GetMap query of the map followed by the
 * layers to query, the pixel, the info format and the feature count.
 */
class InfoUrlBuilder extends WmsRequestBuilder {

    InfoUrlBuilder(String version, String baseUrl) {
        super(version, baseUrl);
        query.put("REQUEST", "GetFeatureInfo");
    }

    void setPixel(Point2 pixel) {
        boolean wms13 = version.startsWith("1.3");
        query.add(wms13 ? "I" : "X", pixel.getX());
        query.add(wms13 ? "J" : "Y", pixel.getY());
    }

    void setSize(int width, int height) {
        addSize(width, height);
    }

    void setBoundingBox(DatumId projection, BoundingBox bounds) {
        addBbox(projection, bounds);
    }

    void setQueryLayers(List<String> layers) {
        query.add("QUERY_LAYERS", layers);
    }

    void setLayers(List<String> layers) {
        addLayers(layers);
    }

    void setStyles(List<String> styles) {
        addStyles(styles);
    }

    void setInfoFormat(String infoFormat) {
        query.put("INFO_FORMAT", infoFormat);
    }

    void setFeatureCount(int featureCount) {
        query.add("FEATURE_COUNT", featureCount);
    }
}

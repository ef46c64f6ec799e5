/*
 * Accumulates validated map request settings against a Capabilities source and turns them into a
 * WmsMapSource. Defaults are the first entry of getSrsNames() as format, transparency on,
 * DatumId.defaultEntry as projection, no info format and a feature count of 1. applySpec runs the
 * setters in a fixed order, and each setter throws an HttpError bad request on invalid input.
 * Layers are set first, so the later projection check runs against the requested layers. A
 * projection given explicitly then overrides any common projection that setLayers chose.
 */
package dk.garsanix.nanomap.capabilities;

import dk.garsanix.nanomap.error.HttpError;
import dk.garsanix.nanomap.math.MoreMath;
import dk.garsanix.nanomap.proj.DatumId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class LayerBuilder {

    private final Capabilities source;
    private java.util.List<Layer> layers;
    /**
     * Maps a layer name to its chosen style; layers with an empty, default style have no entry.
     */
    private Map<String, String> layerStyles;
    private String format;
    private boolean transparent = true;
    private dk.garsanix.nanomap.proj.DatumId projection;
    private String infoFormat;
    private int featureCount = 1;

    /**
     * Error message prefixes, chosen by index in each validation branch.
     */
    private static final String[] MESSAGES = {"", "", "", "", "", "", "", "", ""};

    LayerBuilder(final Capabilities source) {
        this.source = source;
        this.layers = new ArrayList<Layer>();
        this.layerStyles = new HashMap<String, String>();
        // Expects getSrsNames() to hold at least one entry, since its first entry becomes the
        // default format.
        this.format = source.getSrsNames().get(0);
        this.projection = dk.garsanix.nanomap.proj.DatumId.defaultEntry;
    }

    WmsMapSource build() {
        return new WmsMapSource(source, layers, layerStyles, format, transparent, projection, infoFormat, featureCount);
    }

    /**
     * The order matters: setProjection validates against the layers chosen by setLayers, and it
     * can replace a projection that setLayers picked.
     */
    void applySpec(final RequestParams requestParams) {
        setLayers(requestParams.getLayers(), requestParams.getStyles());
        setFormat(requestParams.getFormat());
        setProjection(requestParams.getProjection());
        setTransparent(requestParams.getTransparent());
        setInfoFormat(requestParams.getInfoFormat());
        setFeatureCount(requestParams.getFeatureCount());
    }

    /**
     * Keeps, in their current order, only the layers whose names appear in
     * source.resolveLayerNames(layerName). It removes the styles of discarded layers so that
     * layerStyles stays in step; projection and format are left as they are.
     */
    void retainLayers(final String layerName) {
        Set<String> names = new HashSet<String>();
        Collections.addAll(names, source.resolveLayerNames(layerName));
        List<Layer> wmsLayers = new ArrayList<Layer>();
        for (Layer l: layers) {
            if(names.contains(l.getName())) {
                wmsLayers.add(l);
            } else {
                layerStyles.remove(l.getName());
            }
        }
        this.layers = wmsLayers;
    }

    /**
     * A null value leaves the current setting. An empty string clears it to null. A non-empty
     * value must be one of source.getInfoFormats(), otherwise the request is rejected with the
     * value appended to the message.
     */
    private void setInfoFormat(String infoFormat) {
        if (infoFormat == null) {
            return;
        }
        if (infoFormat.length() > 0) {
            if (source.getInfoFormats().contains(infoFormat)) {
                this.infoFormat = infoFormat;
                return;
            }
            throw HttpError.badRequestDetailed(MESSAGES[4] + infoFormat);
        }
        this.infoFormat = null;
    }

    /**
     * Zero or a negative value is ignored and keeps the previous count, 1 by default. A positive
     * value must pass MoreMath.isBetween(1, n, 100); for example 150 is rejected.
     */
    private void setFeatureCount(int featureCount) {
        if (featureCount > 0) {
            if (MoreMath.isBetween(1, featureCount, 100)) {
                this.featureCount = featureCount;
            } else {
                throw HttpError.badRequestDetailed(MESSAGES[3] + featureCount);
            }
        }
    }

    /**
     * Every currently selected layer must support the projection, and a single failure rejects the
     * request. With no layers selected, any projection is accepted.
     */
    private void setProjection(dk.garsanix.nanomap.proj.DatumId projectionValue) {
        if (projectionValue != null) {
            for (Layer l : layers) {
                if (!l.supportsProjection(projectionValue)) {
                    throw HttpError.badRequestDetailed(MESSAGES[2]);
                }
            }
            this.projection = projectionValue;
        }
    }

    /**
     * Null keeps the current format. Any other value must appear in source.getSrsNames().
     */
    private void setFormat(String format) {
        if (format == null) {
            return;
        }
        if (source.getSrsNames().contains(format)) {
            this.format = format;
        } else {
            throw HttpError.badRequestDetailed(MESSAGES[0]);
        }
    }

    /**
     * A null Boolean means the request did not specify transparency, so the current value stays.
     */
    private void setTransparent(Boolean transparent) {
        if (transparent != null) {
            this.transparent = transparent;
        }
    }

    /**
     * Names and styles must both be present or both be absent; if both are absent, the builder is
     * unchanged. Styles align by position with the resolved layers. For example, names [a, b] with
     * styles ["", "x"] store only b→x, and only if b supports x. Fields are assigned only after
     * every check passes, so a rejected request leaves the builder untouched.
     */
    private void setLayers(String[] names, String[] styles) {
        if (names == null || styles == null) {
            if (!(names == null && styles == null)) {
                throw HttpError.badRequestDetailed(MESSAGES[7]);
            }
        } else {
            java.util.List<Layer> layerList = findLayers(names);
            if (layerList.size() != styles.length) {
                throw HttpError.badRequestDetailed(MESSAGES[6]);
            }
            Map<String, String> selectedNames = new HashMap<String, String>();
            for (int i = 0; i < layerList.size(); i++) {
                Layer layer = layerList.get(i);
                String style = styles[i];
                if (style.length() > 0) {
                    if (layer.supportsStyle(style)) {
                        selectedNames.put(layer.getName(), style);
                    } else {
                        throw HttpError.badRequestDetailed(MESSAGES[5] + style);
                    }
                }
            }
            DatumId sourceProjection = projection;
            // If the current projection is not supported by all chosen layers, a projection common
            // to them is searched for. An empty layer list skips this search.
            if (layerList.size() > 0 && !supportsAll(layerList, sourceProjection)) {
                final DatumId selected = WmsMapSource.findCommonProjection(layerList);
                if (selected == null) {
                    throw HttpError.badRequestDetailed(MESSAGES[8]);
                }
                sourceProjection = selected;
            }
            this.projection = sourceProjection;
            this.layers = layerList;
            this.layerStyles = selectedNames;
        }
    }

    /**
     * Returns true for an empty list.
     */
    private static boolean supportsAll(final java.util.List<Layer> layers, DatumId projectionValue) {
        for (Layer l : layers) {
            if (!l.supportsProjection(projectionValue)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Layers are kept in request order, and a repeated name adds the layer again. The first name
     * that does not resolve aborts with that name in the message.
     */
    private java.util.List<Layer> findLayers(String[] requestedNames) {
        java.util.List<Layer> layerList = new ArrayList<Layer>();
        for (String name : requestedNames) {
            final Layer layer = source.findLayer(name);

            if (layer != null) {
                layerList.add(layer);
            } else {
                throw HttpError.badRequestDetailed(MESSAGES[1] + name);
            }
        }
        return layerList;
    }

}

/*
 * Holds a selection of layers from a Capabilities source, with per-layer styles, an image format,
 * a transparency flag and a projection, and turns that selection into map image requests,
 * feature-info URLs and tile providers. Instances are built by LayerBuilder from RequestParams,
 * and toRequestParams goes the other way, which is how withStyle and withParams derive new
 * instances from the current one. Image data flows from buildRequest into fetchTile, where an IO
 * failure becomes a rendered text image rather than an exception. getLayers returns the same list
 * the constructor received.
 */
package dk.garsanix.nanomap.capabilities;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.BoundsReprojector;
import dk.garsanix.nanomap.geo.Envelope;
import dk.garsanix.nanomap.geo.Point;
import dk.garsanix.nanomap.geo.ScaleResult;
import dk.garsanix.nanomap.geo.TransformFactory;
import dk.garsanix.nanomap.error.EncodedImage;
import dk.garsanix.nanomap.error.HttpError;
import dk.garsanix.nanomap.error.TileImages;
import dk.garsanix.nanomap.http.HttpEntities;
import dk.garsanix.nanomap.http.HttpEntity;
import dk.garsanix.nanomap.http.HttpRequest;
import dk.garsanix.nanomap.http.HttpRequestFactory;
import dk.garsanix.nanomap.math.Transforms;
import dk.garsanix.nanomap.net.RemoteMapSource;
import dk.garsanix.nanomap.proj.DatumId;
import dk.garsanix.nanomap.proj.ProjectionRegistry;
import dk.garsanix.nanomap.render.RenderPlan;
import dk.garsanix.nanomap.tile.Tile;
import dk.garsanix.nanomap.tile.TileProvider;
import dk.garsanix.nanomap.tile.TileProviders;
import dk.garsanix.nanomap.tile.TileRequestBuilder;
import dk.garsanix.nanomap.tile.TileStore;
import dk.garsanix.nanomap.util.JsonSettings;
import dk.garsanix.nanomap.util.LabelRenderer;
import dk.garsanix.nanomap.util.Reducers;
import dk.garsanix.nanomap.util.Transform;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WmsMapSource extends RemoteMapSource {

    private final Capabilities source;
    private final List<Layer> layers;
    /**
     * Maps a layer name to its chosen style; getLayerStyles turns a layer with no entry into an
     * empty string, so styles stay index-aligned with layer names.
     */
    private final Map<String, String> layerStyles;
    private final String format;
    private final boolean transparent;
    private final DatumId projection;
    private final String infoFormat;
    /**
     * Passed into feature-info links; buildParams supplies 10.
     */
    private final int featureCount;

    /**
     * Loads the capabilities using a required string setting and an optional settings section,
     * then builds from request params read from the same settings object.
     */
    public static WmsMapSource fromFile(File file, JsonSettings spec) {
        return fromSource(Capabilities.load(file, spec.requireString(strings[8]), spec.findSection(strings[9])),
                          RequestParams.fromSettings(spec));
    }

    /**
     * Every factory creates a fresh LayerBuilder over the source, applies params and builds;
     * nothing is reused between calls.
     */
    public static WmsMapSource fromSource(Capabilities source, RequestParams spec) {
        LayerBuilder builder = new LayerBuilder(source);
        builder.applySpec(spec);
        return builder.build();
    }

    /**
     * Uses the defaults from buildParams, so it throws the same bad-request errors when the
     * capabilities offer no layers, no valid first projection or no format.
     */
    public static WmsMapSource fromSourceDefaults(Capabilities source) {
        LayerBuilder builder = new LayerBuilder(source);
        builder.applySpec(buildParams(source));
        return builder.build();
    }

    /**
     * Picks defaults from the capabilities: the first projection, the first format, transparency
     * on and a feature count of 10, with empty layer and style arrays. The checks run in order,
     * layers, then projection, then format, and each failure throws its own bad-request error.
     */
    private static RequestParams buildParams(Capabilities source) {
        if (source.getLayers().size() == 0) {
            throw HttpError.badRequest(strings[3]);
        }

        // The cast selects the String[] overload of getProjections; an invalid first projection is
        // rejected outright rather than trying a later one.
        DatumId projection = Reducers.firstOrNull(source.getProjections((String[]) null));
        if (projection == null || !ProjectionRegistry.isValid(projection)) {
            throw HttpError.badRequest(strings[4]);
        }

        String format = Reducers.firstOrNull(source.getFormats());
        if (format == null) {
            throw HttpError.badRequest(strings[2]);
        }

        return new RequestParams(new String[0], new String[0], format, true, projection,
                                 Reducers.firstOrNull(source.getStyles()), 10);
    }

    /**
     * Passes the source's HTTP client to the superclass, then asks for a cache file per layer;
     * registerLayers must run after the fields are set because cacheFileFor reads source and
     * layerStyles.
     */
    WmsMapSource(Capabilities source, List<Layer> layers,
                 Map<String, String> layerStyles, String format, boolean transparent,
                 DatumId projection, String infoFormat, int featureCount) {
        super(source.getHttpClient());

        this.source = source;
        this.layers = layers;
        this.layerStyles = layerStyles;
        this.format = format;
        this.transparent = transparent;
        this.projection = projection;
        this.infoFormat = infoFormat;
        this.featureCount = featureCount;

        registerLayers();
    }

    /**
     * Rebuilds from the current params and keeps only the named layer via retainLayers; a null
     * name returns this same instance, not a rebuilt one.
     */
    WmsMapSource withStyle(String layerName) {
        if (layerName != null) {
            LayerBuilder builder = new LayerBuilder(source);
            builder.applySpec(toRequestParams());
            builder.retainLayers(layerName);
            return builder.build();
        } else {
            return this;
        }
    }

    /**
     * Starts from this instance's current params and then applies spec on top of them in the same
     * builder.
     */
    WmsMapSource withParams(RequestParams spec) {
        LayerBuilder builder = new LayerBuilder(source);
        builder.applySpec(toRequestParams());
        builder.applySpec(spec);
        return builder.build();
    }

    /**
     * Prefers the default projection whenever every layer and the source support it, even if
     * another projection was configured; otherwise returns the configured projection if the
     * registry supports it, and falls back to the default again if not.
     */
    public DatumId getProjection() {
        if (supportsProjection(DatumId.DEFAULT_PROJECTION_ID)) {
            return DatumId.DEFAULT_PROJECTION_ID;
        } else if (ProjectionRegistry.isSupported(projection)) {
            return projection;
        } else {
            return DatumId.DEFAULT_PROJECTION_ID;
        }
    }

    public String getInfoFormat() {
        return infoFormat;
    }

    public int getFeatureCount() {
        return featureCount;
    }

    Capabilities getSource() {
        return source;
    }

    /**
     * Serialises the current request params and adds the source URL and source settings under two
     * further keys.
     */
    JsonSettings toParams() {
        JsonSettings spec = RequestParams.toSettings(toRequestParams());
        spec.put(strings[6], source.getSourceUrl());
        spec.put(strings[5], source.getSourceSettings());
        return spec;
    }

    /**
     * True only when every selected layer and the source itself support the projection; with no
     * layers selected only the source is checked.
     */
    boolean supportsProjection(DatumId projectionId) {
        for (Layer layer : layers) {
            if (!layer.supportsProjection(projectionId)) {
                return false;
            }
        }
        return source.supportsProjection(projectionId);
    }

    /**
     * Built from the live layer list each time; names and styles come out index-aligned, with an
     * empty string for a layer that has no style.
     */
    RequestParams toRequestParams() {
        return new RequestParams(getLayerNames().toArray(new String[0]),
                                 getLayerStyles().toArray(new String[0]),
                                 format, transparent, projection, infoFormat, featureCount);
    }

    /**
     * Combines layer names, styles, format and transparency with the 31-multiplier scheme: with
     * names hash n and styles hash s it starts at 31*n+s, then 31*that plus the format hash, then
     * 31*that plus 1 when transparent. Projection, info format and feature count are left out, so
     * instances differing only in those hash alike.
     */
    int computeHash() {
        int hash = 31*getLayerNames().hashCode()+getLayerStyles().hashCode();
        hash = 31*hash+format.hashCode();
        hash = 31*hash+(transparent ? 1 : 0);
        return hash;
    }

    /**
     * The files returned by cacheFileFor are discarded; only the call to source.getCacheFile for
     * each layer matters here.
     */
    private void registerLayers() {
        for (Layer layer : layers) {
            cacheFileFor(layer);
        }
    }

    /**
     * Returns the first of the sorted projections shared by all layers, or null when none is
     * shared.
     */
    static DatumId findCommonProjection(List<Layer> layers) {
        List<DatumId> projections = commonProjections(layers);
        if (projections.size() > 0) {
            return projections.get(0);
        } else {
            return null;
        }
    }

    /**
     * Intersects the layers' projection sets: the first layer seeds a LinkedHashSet and each later
     * one trims it with retainAll, so layers supporting {A,B,C}, {B,C} and {C,D} leave {C}. The
     * final order is whatever DatumId.sortedCopy produces.
     */
    private static List<DatumId> commonProjections(List<Layer> layers) {
        Set<DatumId> result = null;
        for (Layer layer : layers) {
            if (result == null) {
                result = new LinkedHashSet<DatumId>(layer.getProjections());
            } else {
                result.retainAll(layer.getProjections());
            }
        }
        return DatumId.sortedCopy(result);
    }

    /**
     * A layer with no style entry passes null to resolveStyle; a null layer yields null without
     * touching the source.
     */
    private File cacheFileFor(Layer layer) {
        return layer != null ? source.getCacheFile(layer, layer.resolveStyle(layerStyles.get(layer.getName()))) : null;
    }

    /**
     * The index refers to the source's own layer order, not to this instance's selected list.
     */
    File cacheFile(int index) {
        return cacheFileFor(source.getLayer(index));
    }

    /**
     * Normalises the clicked pixel against the screen size first. In the source's projection the
     * bounds and point are used directly; otherwise both are transformed into that projection and
     * the handler's transformed bounds are used. Null comes back when no transform can be built or
     * buildInfoUrl declines.
     */
    @Override
    public String getFeatureInfoUrl(DatumId projectionId, BoundingBox bounds, int width, int height, int x, int y) {
        Point originalViewSize = Envelope.normalizeScreen(bounds, width, height, x, y);
        if (projectionId.equals(projection)) {
            return buildInfoUrl(bounds, originalViewSize, width, height);
        } else {
            ScaleResult handler = TransformFactory.buildTransform(bounds, projectionId, projection);
            if (handler != null) {
                Point viewSize = Transforms.transformPointBy(handler, originalViewSize);
                return buildInfoUrl(handler.getBounds(), viewSize, width, height);
            }
        }
        return null;
    }

    /**
     * Returns null when the capabilities give no feature-info URL or no selected layer is
     * queryable. Query layers are reversed relative to selection order while the layers and styles
     * keep it; the reversal only touches the fresh list from getQueryableLayers, not the layer
     * field.
     */
    private String buildInfoUrl(BoundingBox bounds, Point pointSize, int width, int height) {
        String infoBaseUrl = source.getFeatureInfoUrl();
        if (infoBaseUrl == null) {
            return null;
        }
        List<String> layerNames = getQueryableLayers();
        if (layerNames.size() > 0) {
            InfoUrlBuilder linkBuilder = new InfoUrlBuilder(source.getVersion(), infoBaseUrl);
            linkBuilder.setPixel(CapabilityUtils.snapToGrid(bounds, pointSize, width, height));
            linkBuilder.setSize(width, height);
            linkBuilder.setBoundingBox(projection, bounds);
            Collections.reverse(layerNames);
            linkBuilder.setQueryLayers(layerNames);
            linkBuilder.setLayers(getLayerNames());
            linkBuilder.setStyles(getLayerStyles());
            // Without a configured info format the link is still built, except for versions
            // starting with one particular prefix, where null is returned instead.
            if (getInfoFormat() != null) {
                linkBuilder.setInfoFormat(getInfoFormat());
            } else if (source.getVersion().startsWith(strings[7])) {
                return null;
            }
            linkBuilder.setFeatureCount(getFeatureCount());
            return linkBuilder.build();
        }
        return null;
    }

    /**
     * Executes the built request and returns the decoded image. An undecodable response has its
     * text wrapped in an error message and thrown as IOException, which the catch turns into a
     * label image of the requested size. A null request, from no map URL, no layers or bounds
     * outside the source's extent, gives a shared tiny image with no network call.
     */
    EncodedImage fetchTile(DatumId projectionId, BoundingBox bounds, int width, int height) {
        HttpRequest request = buildRequest(projectionId, bounds, width, height);
        if (request != null) {
            try {
                HttpEntity entity = source.getHttpClient().execute(request).getEntity();
                EncodedImage result = HttpEntities.toContent(entity);
                if (result != null) {
                    return result;
                } else {
                    final String message = entity.getContentAsString();
                    throw new IOException(ErrorMessages.describe(message != null ? message : strings[1]));
                }
            } catch (IOException exception) {
                return LabelRenderer.renderLabel(strings[0]+exception.getMessage(),
                                                 width, height);
            }
        } else {
            return TileImages.tinyImage;
        }
    }

    /**
     * Tiles come in the requested projection when every layer and the source support it; otherwise
     * they are requested in the configured projection and handed to warpedWithStore with that
     * projection. Both paths use the same cache, maxAge and filter.
     */
    public TileProvider loadTile(TileStore cache, DatumId projectionId, long maxAge) {
        if (supportsProjection(projectionId)) {
            return TileProviders.warpedWithStore
                (TileProviders.forSource(source.getTileLoader(), createRequestSource(this, projectionId)),
                 projectionId, cache, maxAge, createFilter());
        } else {
            return TileProviders.warpedWithStore
                (TileProviders.forSource(source.getTileLoader(), createRequestSource(this, projection)),
                 projection, cache, maxAge, createFilter());
        }
    }

    /**
     * ActiveLayerFilter is chosen when there is a map URL or at least one layer, and
     * DefaultTileFilter only when both are absent; the local named layers holds the map URL.
     */
    private Transform<Tile, Boolean> createFilter() {
        String layers = source.getMapUrl();
        List<String> visibleLayers = getLayerNames();
        if (layers != null || visibleLayers.size() > 0) {
            return new ActiveLayerFilter(this);
        } else {
            return new DefaultTileFilter(this);
        }
    }

    private static TileRequestBuilder createRequestSource(WmsMapSource mapSource, DatumId projectionId) {
        return new ProjectedRequestSource(mapSource, projectionId);
    }

    /**
     * Returns null, meaning no request, when the source has no map URL, no layer is selected, or
     * the tile bounds reprojected to geographic coordinates miss the source's extent. Otherwise
     * the query gets bbox, layer names, index-aligned styles, format, transparency and size in
     * that order.
     */
    public HttpRequest buildRequest(DatumId projectionId, BoundingBox bounds, int width, int height) {
        String layers = source.getMapUrl();
        List<String> visibleLayers = getLayerNames();
        if (layers == null || visibleLayers.size() <= 0) {
            return null;
        } else {
            if (!intersectsBounds(projectionId, bounds)) {
                return null;
            }
        }

        WmsRequestBuilder builder = new WmsRequestBuilder(source.getVersion(), layers);
        builder.addBbox(projectionId, bounds);
        builder.addLayers(visibleLayers);
        builder.addStyles(getLayerStyles());
        builder.addFormat(format);
        builder.addTransparent(transparent);
        builder.addSize(width, height);
        return HttpRequestFactory.get(builder.build());
    }

    /**
     * Counts as loaded only when the source has a cache for the layer's name and current style and
     * that cache reports loaded.
     */
    boolean isLayerLoaded(Layer layer) {
        LayerCache cache = getLayerCache(layer);
        return cache != null && cache.isLoaded();
    }

    private LayerCache getLayerCache(Layer layer) {
        String style = layerStyles.get(layer.getName());
        return source.getLayerCache(layer.getName(), style);
    }

    /**
     * One entry per selected layer in getLayerNames order; layers A and B with only B styled give
     * an empty string, then B's style.
     */
    private List<String> getLayerStyles() {
        List<String> result = new ArrayList<String>();
        for (Layer layer : layers) {
            String style = layerStyles.get(layer.getName());
            result.add(style != null ? style : "");
        }
        return result;
    }

    private List<String> getLayerNames() {
        List<String> result = new ArrayList<String>();
        for (Layer layer : layers) {
            result.add(layer.getName());
        }
        return result;
    }

    public List<Layer> getLayers() {
        return layers;
    }

    /**
     * Keeps selection order and returns a new list on each call, which buildInfoUrl relies on when
     * it reverses the result.
     */
    public List<String> getQueryableLayers() {
        List<String> result = new ArrayList<String>();
        for (Layer layer : layers) {
            if (layer.isQueryable()) {
                result.add(layer.getName());
            }
        }
        return result;
    }

    /**
     * A null result means no extent is known, which intersectsBounds treats as intersecting every
     * tile.
     */
    private BoundingBox getBounds() {
        Capabilities source = getSource();
        return source != null ? source.getBounds() : null;
    }

    /**
     * Reprojects the requested bounds to geographic coordinates before comparing; when
     * reprojection returns null or no extent is known, the tile counts as intersecting and the
     * request still goes out.
     */
    private boolean intersectsBounds(DatumId projectionId, BoundingBox bounds) {
        BoundingBox ownBounds = getBounds();
        if (ownBounds != null) {
            BoundingBox bounds4326 = BoundsReprojector.reprojectBetween(bounds, projectionId, DatumId.GEOGRAPHIC);
            return bounds4326 == null || ownBounds.intersects(bounds4326);
        } else {
            return true;
        }
    }

    public RenderPlan createProvider() {
        return ProviderFactory.create(getSource(), this);
    }

    /**
     * Text constants for this class in slots 0 to 9, filled once by the static block below.
     */
    private final static String[] strings;
    // Decodes the string table
    static {
        // Each outer pass turns one string into a char array, transforms it in place, interns it
        // and stores it; next steers which slot the following pass fills, from slot 0 through slot
        // 9, after which the array is assigned to strings and the loop exits.
        String[] decoded = new String[10];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int next = -1;
        outer: while (true) {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] buffer = chars;
            int state;
            if (length == 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        // Each character is XORed with one of five fixed keys, chosen by its
                        // position modulo 5.
                        switch (pos % 5) {
                            case 0:
                                key = 60;
                                break;
                            case 1:
                                key = 75;
                                break;
                            case 2:
                                key = 12;
                                break;
                            case 3:
                                key = 80;
                                break;
                            default:
                                key = 42;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if ((end = end) != 0) {
                            break;
                        }
                        work = buffer;
                        at = end;
                    }
                    state = 1;
                    continue;
                }
                if ((end = end) <= pos) {
                    String value = new String(buffer).intern();
                    int last = end;
                    switch (current) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue outer;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            next = 2;
                            continue outer;
                        case 2:
                            target[index] = value;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            next = 3;
                            continue outer;
                        case 3:
                            target[index] = value;
                            target = decoded;
                            index = 5;
                            encoded = "";
                            next = 4;
                            continue outer;
                        case 4:
                            target[index] = value;
                            target = decoded;
                            index = 6;
                            encoded = "";
                            next = 5;
                            continue outer;
                        case 5:
                            target[index] = value;
                            target = decoded;
                            index = 7;
                            encoded = "";
                            next = 6;
                            continue outer;
                        case 6:
                            target[index] = value;
                            target = decoded;
                            index = 8;
                            encoded = "";
                            next = 7;
                            continue outer;
                        case 7:
                            target[index] = value;
                            target = decoded;
                            index = 9;
                            encoded = "";
                            next = 8;
                            continue outer;
                        case 8:
                            target[index] = value;
                            strings = decoded;
                            break outer;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue outer;
                    }
                }
                state = 0;
            }
        }
    }

}

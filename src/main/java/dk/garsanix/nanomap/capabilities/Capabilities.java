/*
 * Parses a WMS capabilities DOM into a tree of Layer objects and answers queries about it. The
 * constructor reads the version and the first Layer under Capability, builds the tree with
 * readLayer so each layer inherits its parents' CRS codes and styles, then flattens it into the
 * list and name map behind getLayers, getLayer and findLayer. Request URLs, formats and bounds are
 * read from the kept document on each call. The instance also owns a fetcher from Scheduler and a
 * ThrottledCall on it for tile images, and it maps each layer and style to a folder under its
 * root.
 */
package dk.garsanix.nanomap.capabilities;

import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.error.EncodedImage;
import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.Envelope;
import dk.garsanix.nanomap.http.Fetcher;
import dk.garsanix.nanomap.http.HttpEntities;
import dk.garsanix.nanomap.http.ThrottledCall;
import dk.garsanix.nanomap.proj.DatumId;
import dk.garsanix.nanomap.util.DocumentLoader;
import dk.garsanix.nanomap.util.FileUtils;
import dk.garsanix.nanomap.util.JsonSettings;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The capabilities document of a WMS: its version, layer tree, request URLs and formats, with the HTTP
 * client and the folder that keeps its tiles.
 */
public class Capabilities {

    /**
     * Namespace of the xlink:href attribute that holds the URL of an OnlineResource element.
     */
    private static final String XLINK = "http://www.w3.org/1999/xlink";
    /**
     * Both are passed to ThrottledCall.create in the constructor, in this order; the names give
     * them in milliseconds.
     */
    private static final long TIMEOUT_MILLIS = 30000;
    private static final long THROTTLE_MILLIS = 60000;

    private final File folder;
    private final Document document;
    /**
     * Returned by getSourceUrl, used as the IOException message when no root layer is found, and
     * hashed to name the tiles folder in getCacheFile.
     */
    private final String cacheId;
    private final JsonSettings prefs;
    private final String version;
    private final Layer root;
    /**
     * Filled once by LayerMapBuilder in the constructor; getLayers hands out this list itself, not
     * a copy.
     */
    private final List<Layer> layers = new ArrayList<Layer>();
    private final Map<String, Layer> layersByName = new HashMap<String, Layer>();
    private final Fetcher httpClient;
    private final ThrottledCall<EncodedImage> tileLoader;

    Capabilities(File folder, Document document, String cacheId, JsonSettings prefs, Map<String, String> headers)
            throws IOException {
        this.folder = folder;
        this.document = document;
        this.cacheId = cacheId;
        this.prefs = prefs;
        // DOM getAttribute gives an empty string, not null, when the root has no version
        // attribute, so version is never null.
        Element top = document.getDocumentElement();
        this.version = top.getAttribute("version");
        // firstElement finds Capability at any depth, and firstChild then takes only a direct
        // Layer child. When Capability is missing, this yields null because children accepts a
        // null parent.
        Element rootLayer = firstChild(firstElement(top, "Capability"), "Layer");
        if (rootLayer == null) {
            throw new IOException(cacheId);
        }
        // The root starts with empty inherited lists; readLayer recurses through every nested
        // Layer element.
        this.root = readLayer(rootLayer, new ArrayList<String>(), new ArrayList<String>());
        // The visitor walks the root and then its children depth first. It is handed the map and
        // list that back findLayer and getLayers.
        root.accept(new LayerMapBuilder(this, layersByName, layers));
        // With a null configurator this is the platform's fetcher when Scheduler.init was given a
        // platform, otherwise a plain HttpFetcher.
        this.httpClient = Scheduler.getHttpCache(null);
        this.tileLoader = ThrottledCall.create(httpClient, TIMEOUT_MILLIS, THROTTLE_MILLIS, HttpEntities::requireContent);
    }

    /**
     * Fetches and reads the capabilities at the URL.
     *
     * @param folder the folder that keeps the tiles of the service
     * @throws UncheckedIOException when they cannot be fetched or read
     */
    public static Capabilities load(File folder, String url, JsonSettings section) {
        try {
            // Fetches and parses through the Scheduler's HTTP fetcher; the checked IOException is
            // rethrown unchecked, so callers need no throws clause.
            return new CapabilityLoader(new DocumentLoader(Scheduler.getHttpCache(null))).load(folder, url, section);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Layer readLayer(Element element, List<String> parentSrs, List<String> parentStyles) {
        // Fresh copies, so additions reach this layer and its descendants but never the parent or
        // siblings, which hold their own copies.
        List<String> srs = new ArrayList<String>(parentSrs);
        // Both SRS and CRS codes are taken, after the inherited ones. Repeats are kept here and
        // merged later by Layer.getProjections.
        srs.addAll(texts(element, "SRS"));
        srs.addAll(texts(element, "CRS"));
        List<String> styles = new ArrayList<String>(parentStyles);
        // Inherited styles come first and names are not repeated; a Style without a Name is
        // skipped.
        for (Element style : children(element, "Style")) {
            String name = text(firstChild(style, "Name"));
            if (name != null && !styles.contains(name)) {
                styles.add(name);
            }
        }
        // Only "1" or "true" count as queryable. An absent attribute gives "" and so false, as
        // does "0".
        String queryable = element.getAttribute("queryable");
        Layer layer = new Layer(text(firstChild(element, "Name")), text(firstChild(element, "Title")),
                "1".equals(queryable) || "true".equals(queryable), srs, styles);
        // Each child receives this layer's combined lists as its inherited ones.
        for (Element child : children(element, "Layer")) {
            layer.addChild(readLayer(child, srs, styles));
        }
        return layer;
    }

    private static List<Element> children(Element parent, String name) {
        List<Element> result = new ArrayList<Element>();
        if (parent != null) {
            for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
                // Matches by local name, so any namespace is ignored; only direct element children
                // are kept, in document order.
                if (n instanceof Element && name.equals(n.getLocalName())) {
                    result.add((Element) n);
                }
            }
        }
        return result;
    }

    private static Element firstChild(Element parent, String name) {
        List<Element> found = children(parent, name);
        return found.isEmpty() ? null : found.get(0);
    }

    private static Element firstElement(Element parent, String name) {
        // Unlike firstChild, this searches all descendants in any namespace and returns the first
        // one in document order.
        NodeList found = parent.getElementsByTagNameNS("*", name);
        return found.getLength() > 0 ? (Element) found.item(0) : null;
    }

    private static List<String> texts(Element parent, String name) {
        List<String> result = new ArrayList<String>();
        for (Element e : children(parent, name)) {
            result.add(text(e));
        }
        return result;
    }

    private static String text(Element element) {
        // Trimmed text of the element and all its descendants; null for a missing element.
        return element != null ? element.getTextContent().trim() : null;
    }

    /** @return the online resource of the request's HTTP GET, or null when the service offers none */
    private String requestUrl(String request) {
        // The operation element is found anywhere in the document, not just directly under the
        // root.
        Element operation = firstElement(document.getDocumentElement(), request);
        if (operation != null) {
            NodeList resources = operation.getElementsByTagNameNS("*", "OnlineResource");
            if (resources.getLength() > 0) {
                // Only the first OnlineResource under the operation is used; an empty or absent
                // href gives null.
                String href = ((Element) resources.item(0)).getAttributeNS(XLINK, "href");
                return href.length() > 0 ? href : null;
            }
        }
        return null;
    }

    public String getVersion() {
        return version;
    }

    public String getMapUrl() {
        return requestUrl("GetMap");
    }

    public String getFeatureInfoUrl() {
        return requestUrl("GetFeatureInfo");
    }

    public String getSourceUrl() {
        return cacheId;
    }

    public JsonSettings getSourceSettings() {
        return prefs;
    }

    /** @return the named layers, a name given twice only once (the later one) */
    public List<Layer> getLayers() {
        return layers;
    }

    public Layer getLayer(int index) {
        // Out-of-range indexes give null instead of throwing.
        return index >= 0 && index < layers.size() ? layers.get(index) : null;
    }

    public Layer findLayer(String name) {
        return layersByName.get(name);
    }

    /** @return the names of the named layers at and below the layer of the name (none if there is no such layer) */
    public String[] resolveLayerNames(String name) {
        final List<String> names = new ArrayList<String>();
        final Layer[] found = new Layer[1];
        // First pass: takes the first layer in depth-first order whose name matches and ignores
        // later layers with the same name.
        root.accept(new LayerVisitor() {
            @Override
            public void visit(Layer layer) {
                if (found[0] == null && name.equals(layer.getName())) {
                    found[0] = layer;
                }
            }
        });
        if (found[0] != null) {
            // Second pass collects the found layer's own name and those of its named descendants,
            // depth first. For example, a named layer A with named children B and C gives [A, B,
            // C].
            found[0].accept(new LayerVisitor() {
                @Override
                public void visit(Layer layer) {
                    if (layer.isNamed()) {
                        names.add(layer.getName());
                    }
                }
            });
        }
        return names.toArray(new String[0]);
    }

    /** @return the image formats of GetMap */
    public List<String> getFormats() {
        // Read from the document again on each call.
        return CapabilityUtils.listNames(document, version);
    }

    /** @return the image formats of GetMap */
    public List<String> getSrsNames() {
        return getFormats();
    }

    /** @return the formats of GetFeatureInfo */
    public Collection<String> getInfoFormats() {
        // LinkedHashSet keeps the document's order and drops repeated Format entries.
        Set<String> formats = new LinkedHashSet<String>();
        Element operation = firstElement(document.getDocumentElement(), "GetFeatureInfo");
        if (operation != null) {
            formats.addAll(texts(operation, "Format"));
        }
        return formats;
    }

    public Iterable<String> getStyles() {
        return getInfoFormats();
    }

    /**
     * @param layerNames the layers, or null for all named layers
     * @return the CRSs of the layers, sorted
     */
    public Iterable<DatumId> getProjections(String[] layerNames) {
        Set<DatumId> projections = new HashSet<DatumId>();
        // With null, LayerSetCollector visits every layer of the flattened list, with its subtree,
        // adding into the set.
        if (layerNames == null) {
            for (Layer layer : layers) {
                layer.accept(new LayerSetCollector(this, projections));
            }
        } else {
            for (String name : layerNames) {
                // Unknown names are skipped. Only the layer's own projections, inherited ones
                // included, are added, not its children's.
                Layer layer = findLayer(name);
                if (layer != null) {
                    projections.addAll(layer.getProjections());
                }
            }
        }
        // The set drops duplicates before DatumId sorts them.
        return DatumId.sortedCopy(projections);
    }

    public boolean supportsProjection(DatumId projection) {
        // Rebuilds and scans the sorted list of all layers' projections on every call.
        for (DatumId id : getProjections(null)) {
            if (id.equals(projection)) {
                return true;
            }
        }
        return false;
    }

    /** @return the WGS84 bounds of the top layer, or null when the document gives none */
    public BoundingBox getBounds() {
        Element rootLayer = firstChild(firstElement(document.getDocumentElement(), "Capability"), "Layer");
        // rootLayer may be null here; firstChild then returns null for both lookups, so the method
        // returns null.
        Element box = firstChild(rootLayer, "EX_GeographicBoundingBox");
        // EX_GeographicBoundingBox, with its bounds as child elements, is preferred over
        // LatLonBoundingBox.
        if (box != null) {
            return Envelope.createFrom(number(firstChild(box, "westBoundLongitude")), number(firstChild(box, "southBoundLatitude")),
                    number(firstChild(box, "eastBoundLongitude")), number(firstChild(box, "northBoundLatitude")));
        }
        // LatLonBoundingBox holds the bounds as attributes instead.
        box = firstChild(rootLayer, "LatLonBoundingBox");
        if (box != null) {
            // A missing attribute reads as "", which makes parseDouble throw
            // NumberFormatException.
            return Envelope.createFrom(Double.parseDouble(box.getAttribute("minx")), Double.parseDouble(box.getAttribute("miny")),
                    Double.parseDouble(box.getAttribute("maxx")), Double.parseDouble(box.getAttribute("maxy")));
        }
        return null;
    }

    private static double number(Element element) {
        // A missing child gives null text, and parseDouble then throws NullPointerException;
        // non-numeric text throws NumberFormatException.
        return Double.parseDouble(text(element));
    }

    public Fetcher getHttpClient() {
        return httpClient;
    }

    public ThrottledCall<EncodedImage> getTileLoader() {
        return tileLoader;
    }

    /** @return the folder that keeps the tiles of the layer in the style */
    public File getCacheFile(Layer layer, String style) {
        // Folder named by the hex hash of cacheId. A negative hash prints as eight digits in two's
        // complement: -123 gives ffffff85.
        File service = FileUtils.resolve(folder, Integer.toHexString(cacheId.hashCode()));
        // The path is folder/hash/layerName/style, and a null style gives an empty last part.
        return FileUtils.resolve(FileUtils.resolve(service, layer.getName()), style != null ? style : "");
    }

    LayerCache getLayerCache(String layerName, String style) {
        Layer layer = findLayer(layerName);
        // A null style becomes the layer's first style, or "" when it has none; an unknown layer
        // name gives null.
        return layer != null ? new LayerCache(getCacheFile(layer, layer.resolveStyle(style))) : null;
    }
}

/*
 * Keeps a file-backed, ordered list of raster image items, plus zoom and detail levels from which
 * the ZoomRange that decides visibility is derived. Editing methods find items by their decimal
 * index string through getItem, change them, then call invalidate so the cached union bounds and
 * per-datum outline are rebuilt on next use. applyTo draws the items from last to first, so index
 * 0 ends on top, and toSettings and describe export names, paths and bounds under the keys in
 * STRINGS.
 */
package dk.garsanix.nanomap.render;

import dk.garsanix.nanomap.geo.Boundable;
import dk.garsanix.nanomap.geo.Boundables;
import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.Envelope;
import dk.garsanix.nanomap.geo.TileCoverage;
import dk.garsanix.nanomap.geo2.ShapeFactory;
import dk.garsanix.nanomap.geom.Bitmap;
import dk.garsanix.nanomap.geom.Color2;
import dk.garsanix.nanomap.geometry.PolylinePath;
import dk.garsanix.nanomap.proj.DatumId;
import dk.garsanix.nanomap.proj.Projection;
import dk.garsanix.nanomap.proj.ProjectionRegistry;
import dk.garsanix.nanomap.geometry2.Geometry;
import dk.garsanix.nanomap.geometry2.MultiLineString;
import dk.garsanix.nanomap.util.BoundingBoxUtils;
import dk.garsanix.nanomap.util.IntRegion;
import dk.garsanix.nanomap.util.JsonSettings;
import dk.garsanix.nanomap.util.OptionalValue;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Group of raster items that are rendered as a group
 */
public class Layer extends Style {

    /**
     * Red stroke of width 1.0, used by applyTo to draw the layer's outline.
     */
    private static final TileCache defaultStyle = new TileCache(null, Painters.ofStrokeColor(Color2.red, 1.0), null);

    /**
     * Keys and message text by index: 0 prefixes getItem's error, 1, 3, 4, 5 and 2 are the keys
     * toSettings uses, 7, 6 and 8 the keys describe uses.
     */
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
    };

    private int zoom;

    private int detail;

    /**
     * Rebuilt from zoom and detail by the constructor and by both setters, so it never lags behind
     * them; isVisibleAt tests scales against it.
     */
    private ZoomRange grid;

    private boolean overlay = false;

    private final File file;

    /**
     * List position is the item's id: getItem parses the index string into a position here, and
     * index 0 is drawn last.
     */
    private List<dk.garsanix.nanomap.raster.RasterImage> items = new ArrayList<dk.garsanix.nanomap.raster.RasterImage>();

    /** Computed union boundable that covers all the individual items in this layer. */
    private Boundable cachedBox = null;

    /** Cache of the geographical overview of this layer, in possibly different projections. */
    private final Map<DatumId, OptionalValue<Geometry>> projectedCache = new HashMap<DatumId, OptionalValue<Geometry>>();

    /** Reverses the XOR encoding of a string constant. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // Each char is XORed with one of five keys picked by its position modulo 5; an empty input
        // returns an empty string.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 88;
                    break;
                case 1:
                    key = 104;
                    break;
                case 2:
                    key = 18;
                    break;
                case 3:
                    key = 6;
                    break;
                default:
                    key = 60;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public Layer(File file, String caption, int zoom, int detail, dk.garsanix.nanomap.raster.RasterImage[] sources) {
        super(caption);
        this.file = file;
        this.zoom = zoom;
        this.detail = detail;
        this.grid = ZoomRange.fromLevels(zoom, detail);
        Collections.addAll(items, sources);
    }

    public String getFileName() {
        return file.getName();
    }

    public File getFile() {
        return this.file;
    }

    public int getZoom() {
        return this.zoom;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
        this.grid = ZoomRange.fromLevels(this.zoom, this.detail);
    }

    public int getDetail() {
        return detail;
    }

    public void setDetail(int detail) {
        this.detail = detail;
        this.grid = ZoomRange.fromLevels(zoom, this.detail);
    }

    public void sortItems() {
        // Index 0 is drawn last, so the item the comparator puts first ends up on top.
        Collections.sort(items, new DescendingScoreComparator(this));
    }

    public void reorder(int[] selected) {
        items = BoundingBoxUtils.reorderFirst(items, selected);
    }

    public void applyProjection(DatumId datum) {
        // Feeds every item's projection, bounds and resolution into a coverage for the datum, then
        // sets the zoom 8 below its minimum, floored at 0: a minZoom of 12 gives 4, one of 5 gives
        // 0.
        TileCoverage coverage = new TileCoverage(datum);
        addTo(coverage);
        setZoom(Math.max(coverage.minZoom() - 8, 0));
    }

    public boolean isVisibleAt(double scale) {
        return this.grid.contains(scale);
    }

    /** Finds the index of an item in this layer by its path relative to the layer file. */
    public String findIndex(String wmsIdentifier) {
        // Returns the position of the first item whose path relative to the layer file equals the
        // identifier, or null if none does.
        for (int i = 0; i < items.size(); i++) {
            dk.garsanix.nanomap.raster.RasterImage r = items.get(i);
            String itemPath = r.getPath(this.file);
            if (itemPath.equals(wmsIdentifier)) {
                return Integer.toString(i);
            }
        }
        return null;
    }

    /**
     * Adds a new item to this layer.
     *
     * @param item the new item, painted on top of the others
     */
    public void addItem(dk.garsanix.nanomap.raster.RasterImage item) {
        // New items go to the front, which applyTo paints last, so they lie over the older ones.
        items.add(0, item);
        this.invalidate();
    }

    /** Releases the items of this layer. */
    public void dispose() {
        clearItems();
    }

    /** Removes and destroys all items in this layer. */
    public void clearItems() {
        // Each item drops its bitmap before the list is emptied; the items must not be used
        // afterwards.
        for(dk.garsanix.nanomap.raster.RasterImage r : items) {
            r.dispose();
        }
        items.clear();
        this.invalidate();
    }

    /** Removes and destroys an item in this layer by index. */
    public void removeItem(String index) {
        dk.garsanix.nanomap.raster.RasterImage r = getItem(index);
        // An invalid index makes getItem throw before anything changes; cleanup only happens when
        // the item was actually removed.
        if (this.items.remove(r)) {
            r.dispose();
            this.invalidate();
        }
    }

    /**
     * Allows querying of the underlying item.
     *
     * @param index identifies the source item in this layer.
     * @return the item's bitmap for the given id
     */
    public Bitmap query(String index, int id) {
        return getItem(index).getBitmap(id);
    }

    public void reprojectItem(String index, DatumId newProj, BoundingBox newExtent) {
        dk.garsanix.nanomap.raster.RasterImage r = getItem(index);
        // Replaces the geo-reference with one that stretches the item's current pixel size
        // north-up over the new extent in the new datum's projection.
        r.setGeoReference(dk.garsanix.nanomap.raster.GeoReference.create(ProjectionRegistry.getProjection(newProj),newExtent, r.getWidth(), r.getHeight()));
        this.invalidate();
    }

    public void applyEdit(String index, IntRegion region) {
        getItem(index).edit(region);
        this.invalidate();
    }

    public void scaleItem(String index, double scale) {
        // Runs the scaler on this thread; the item keeps its map extent while its pixel size
        // changes.
        new dk.garsanix.nanomap.raster.ItemScaler(getItem(index), scale).run();
        this.invalidate();
    }

    public JsonSettings modifyItem(String index, JsonSettings jsonSettings) {
        // Returns the item's settings as they are after the change, not the ones passed in.
        JsonSettings result = dk.garsanix.nanomap.raster.ItemSettings.apply(this.getItem(index), jsonSettings);
        this.invalidate();
        return result;
    }

    public dk.garsanix.nanomap.raster.RasterImage getItem(String index) {
        try {
            // A non-numeric or out-of-range index (e.g. "x" or "7" with three items) becomes an
            // IllegalArgumentException carrying the index.
            int id = Integer.parseInt(index);
            return items.get(id);
        } catch (Exception ex) {
            throw new IllegalArgumentException(STRINGS[0] + index);
        }
    }

    @Override
    public double getSize() {
        // Returns the finest item resolution. With no items the result is Double.MAX_VALUE, and an
        // item without a geo-reference has resolution 0, which pulls the result to 0.
        double result = Double.MAX_VALUE;
        double larger = Double.MIN_VALUE;
        for (dk.garsanix.nanomap.raster.RasterImage r : items) {
            double res = r.getResolution();
            result = Math.min(result, res);
            larger = Math.max(larger, res);
        }
        return result;
    }

    @Override
    public BoundingBox getBounds(Projection tested) {
        // The union is built lazily and kept until invalidate nulls it.
        if (this.cachedBox == null) {
            this.cachedBox = Boundables.cached(Boundables.union(items.toArray(new Boundable[0])));
        }
        return this.cachedBox.boundsFor(tested);
    }

    private synchronized  Geometry getProjectedShape(Projection tested) {
        // Results are cached per datum; wrapping in OptionalValue lets a missing outline be cached
        // as well, so it is not recomputed.
        OptionalValue<Geometry> result = projectedCache.get(tested.getDatum());
        if (result != null) {
            return result.getValue();
        }
        Projection wgs84 = ProjectionRegistry.wgs84;
        MultiLineString canonical = null;
        if (this.getBounds(wgs84) != null) {
            // The outline is the four corners of the WGS84 bounds, joined as a polyline and
            // projected into the tested projection.
            canonical = ShapeFactory.project(new PolylinePath(Envelope.corners(getBounds(wgs84))), wgs84, tested);
        }
        projectedCache.put(tested.getDatum(), OptionalValue.ofNullable(canonical));
        return canonical;
    }

    /** Clears any volatile state this layer keep for performance reasons. */
    private synchronized void invalidate() {
        // Every method that changes items or their placement calls this, since cached bounds and
        // outlines would otherwise show stale extents.
        this.cachedBox = null;
        this.projectedCache.clear();
    }

    public void addTo(TileCoverage coverage) {
        for (dk.garsanix.nanomap.raster.RasterImage r : items) {
            // Each item reports its own projection key, its bounds in the coverage's projection
            // and its cell size.
            coverage.addAtScale(r.getProjection(), r.boundsFor(coverage.getProjection()), r.getResolution());
        }
    }

    @Override
    public void applyTo(TileSource target, Object extra) {
        RenderContext parameters = target.getGrid();
        // Items are drawn only when the tile overlaps the layer and its scale lies in the zoom
        // range; drawing from the end puts index 0 on top.
        if (parameters.getBounds().intersects(getBounds(parameters.getProjection())) && this.isVisibleAt(target.getScaleX())) {
            for (int j = items.size() - 1; j >= 0; j--) {
                items.get(j).render(parameters, target);
            }
        }
        // When overlay is on and the layer is out of its zoom range, only its outline is drawn,
        // and only if it meets the tile.
        if (overlay && !isVisibleAt(target.getScaleX())) {
            Geometry shape = getProjectedShape(target.getProjection());
            if (shape != null && parameters.getBounds().intersects(shape.getBounds())) {
                target.getView().draw(shape, defaultStyle);
            }
        }
    }

    public JsonSettings toSettings() {
        JsonSettings result = new JsonSettings();
        // Items are stored by their paths relative to the layer file, in list order.
        result.putString( STRINGS[1], this.getFileName());
        result.putString(STRINGS[3], this.getName());
        result.putInt(STRINGS[4], zoom);
        result.putInt(STRINGS[5], detail);
        List<String> sourceUris = new ArrayList<String>();
        for (dk.garsanix.nanomap.raster.RasterImage r : items) {
            sourceUris.add(r.getPath(this.file));
        }
        result.putCollection(STRINGS[2], sourceUris);
        return result;
    }


    public List<JsonSettings> describeItems() {
        List<JsonSettings> result = new ArrayList<JsonSettings>();
        for (int j = 0; j < this.items.size(); j++) {
            result.add(describe(this.items.get(j), Integer.toString(j)));
        }
        return result;
    }

    public JsonSettings describeItem(String index) {
        return describe(getItem(index), index);
    }

    private JsonSettings describe(dk.garsanix.nanomap.raster.RasterImage r, String index) {
        JsonSettings result = new JsonSettings();
        result.putString(STRINGS[7], index);
        result.putString(STRINGS[6], r.getPath(this.file));

        // Bounds are given in WGS84 as a min/max array, whatever the item's own projection.
        double[] minMax =  BoundingBoxUtils.toMinMaxArray(r.boundsFor(ProjectionRegistry.wgs84));
        result.putDoubles(STRINGS[8], minMax);
        return result;
    }

}

/*
 * Tests for the rendering path: style rules paint features of an in-memory layer into a bitmap
 * tile, raster overlay layers hold and edit image items, a tile spec and rasterizer resample a
 * pixel source, and a render context caches its transforms. BitmapTile is the TileSource each
 * style test draws into, through its RasterTileView. The test then calls finish() on the tile
 * before sampling pixels. MemoryLayer and Shape act as the FeatureLayer: visiting filters the
 * shape list by kind and by bounds, and each feature's style extractor is its own attribute map.
 * argbAt flips y so assertions can be written in map coordinates, and alpha 0 marks an unpainted
 * pixel.
 */
package dk.garsanix.nanomap.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.error.EncodedImage;
import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.DefaultPoint;
import dk.garsanix.nanomap.geo.Envelope;
import dk.garsanix.nanomap.geo.ScaleResult;
import dk.garsanix.nanomap.geom.Affine;
import dk.garsanix.nanomap.geom.Bitmap;
import dk.garsanix.nanomap.geom.Color2;
import dk.garsanix.nanomap.geom.ImageFormat;
import dk.garsanix.nanomap.geom.PointTest;
import dk.garsanix.nanomap.geom.Renderer;
import dk.garsanix.nanomap.geometry2.Geometry;
import dk.garsanix.nanomap.geometry2.GeometryFactory;
import dk.garsanix.nanomap.geometry2.GeometryKind;
import dk.garsanix.nanomap.geometry2.Operation;
import dk.garsanix.nanomap.geometry2.PoolingGeometryFactory;
import dk.garsanix.nanomap.math.AffineTransform2;
import dk.garsanix.nanomap.math.Transformation;
import dk.garsanix.nanomap.proj.DatumId;
import dk.garsanix.nanomap.proj.Equirectangular;
import dk.garsanix.nanomap.proj.MapScale;
import dk.garsanix.nanomap.proj.Projection;
import dk.garsanix.nanomap.proj.ReferenceEllipsoid;
import dk.garsanix.nanomap.query.record.Extractor;
import dk.garsanix.nanomap.query.record.Field;
import dk.garsanix.nanomap.query.record.MapExtractor;
import dk.garsanix.nanomap.query.record.RawColumn;
import dk.garsanix.nanomap.query.record.Record;
import dk.garsanix.nanomap.util.IntRegion;
import dk.garsanix.nanomap.util.JsonSettings;
import dk.garsanix.nanomap.vector.layer.ElementVisitor;
import dk.garsanix.nanomap.vector.layer.Feature;
import dk.garsanix.nanomap.vector.layer.FeatureLayer;
import dk.garsanix.nanomap.vector.layer.LayerCatalog;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

/**
 * The renderer. Two blank-string stops shape these tests: the style-set JSON keys
 * of StyleLoader are blank (no style set loads, and a rule's condition text would hang the tokenizer), and the
 * default DatumIds are blank, so ProjectionRegistry does not initialise and render.Tile (the pooled surface of
 * TileCache2.renderTile) cannot be made. The tests therefore build the style rules as StyleLoader builds them and
 * paint into a RasterTileView over a bitmap, the view render.Tile hands out. The raster overlay layers are built as
 * StyleLoader.loadLayer builds them, whose setting keys are blank too.
 */
class RenderJobsTest {

    /**
     * Width and height of every test tile, both in pixels and in map units, so one map unit is one
     * pixel.
     */
    private static final int SIZE = 20;
    /**
     * The tile reports this scale on both axes; zoom ranges 3..8 include it and the range 9..12
     * leaves it out, which the zoom tests rely on.
     */
    private static final double SCALE = MapScale.zoomToScale(5);

    /** A tile of SIZE pixels over map units 0..SIZE (one unit a pixel), drawn into a bitmap. */
    private static final class BitmapTile implements TileSource {
        /**
         * Pixels the tests never paint read back with alpha 0, which is how the assertions detect
         * that nothing was drawn there.
         */
        final Bitmap bitmap = Scheduler.getGraphicsFactory().createImage(SIZE, SIZE, true, null);
        final Renderer renderer = Scheduler.getGraphicsFactory().createCanvas(bitmap);
        final BoundingBox envelope = new Envelope(0, 0, SIZE, SIZE);
        final RasterTileView view;
        final RenderContext grid = RenderContext.create(null, envelope, 1.0);

        BitmapTile() {
            Affine centre = new Affine();
            // Moves the canvas origin to the tile centre, pixel (10, 10); the view is built
            // afterwards, so everything it draws is placed relative to that centre.
            centre.translate(SIZE / 2.0, SIZE / 2.0);
            renderer.draw(centre);
            view = new RasterTileView(envelope, 1.0, renderer);
        }

        Bitmap finish() {
            renderer.finish();
            return bitmap;
        }

        @Override public TileView getView() { return view; }
        @Override public double getScaleX() { return SCALE; }
        @Override public double getScaleY() { return SCALE; }
        @Override public BoundingBox getEnvelope() { return envelope; }
        @Override public RenderContext getGrid() { return grid; }
        @Override public double getBufferSize() { return 1.0; }
        /**
         * The rendering paths these tests drive do not use the members below that throw; if one
         * starts calling them, the test fails with UnsupportedOperationException.
         */
        @Override public Projection getProjection() { throw new UnsupportedOperationException(); }
        /**
         * A new DatumId is built on each call, so callers can compare it only by equality, not by
         * identity.
         */
        @Override public DatumId getCrs() { return new DatumId("test", "1"); }
        @Override public EncodedImage encodeImage(ImageFormat format) { throw new UnsupportedOperationException(); }
        @Override public EncodedImage encodeRaw() { throw new UnsupportedOperationException(); }
        @Override public ScaleResult getGeometry(BoundingBox uriBounds, DatumId datum) { throw new UnsupportedOperationException(); }
        @Override public Operation getStyledLayer(DatumId targetDatum) { throw new UnsupportedOperationException(); }
        @Override public boolean drawInto(Projection p, BoundingBox clip, Transformation t, double w, PointTest test) { throw new UnsupportedOperationException(); }
    }

    /** An in-memory data set: features with their geometry and attribute row. */
    private static final class Shape implements Feature {
        final GeometryKind kind;
        final Geometry geometry;
        final Map<String, String> row;

        /**
         * pairs alternate key and value: ("kind", "park") gives the row {kind=park}, no pairs give
         * an empty row, and an odd count throws on the last key.
         */
        Shape(GeometryKind kind, Geometry geometry, String... pairs) {
            this.kind = kind;
            this.geometry = geometry;
            this.row = new HashMap<>();
            for (int i = 0; i < pairs.length; i += 2)
                row.put(pairs[i], pairs[i + 1]);
        }

        @Override public dk.garsanix.nanomap.geo.Bounded getBounds() { return geometry.getBounds(); }
        @Override public GeometryKind getKind() { return kind; }
        /**
         * Delegates back to the layer, so the extractor comes from MemoryLayer.getStyleOf, which
         * reads this shape's row.
         */
        @Override public Extractor styleFor(FeatureLayer layer) { return layer.getStyleOf(this); }
    }

    private static final class MemoryLayer implements FeatureLayer {
        final List<Shape> shapes = new ArrayList<>();

        @Override public String getName() { return "memory"; }
        @Override public DatumId getProjection() { return null; }
        @Override public BoundingBox getBounds() { return new Envelope(0, 0, SIZE, SIZE); }
        @Override public Record getSymbology() { return null; }
        @Override public void visitPoints(BoundingBox area, double scale, ElementVisitor v) { visit(GeometryKind.POINT, area, v); }
        @Override public void visitLines(BoundingBox area, double scale, ElementVisitor v) { visit(GeometryKind.LINE, area, v); }
        @Override public void visitAreas(BoundingBox area, double scale, ElementVisitor v) { visit(GeometryKind.AREA, area, v); }
        /**
         * Ignores the factory and the scale and returns the stored geometry; an element that is
         * not a Shape throws ClassCastException.
         */
        @Override public Geometry toShape(GeometryFactory factory, Feature element, double scale) { return ((Shape) element).geometry; }
        @Override public Extractor getStyleOf(Feature element) { return new MapExtractor(((Shape) element).row); }

        /**
         * A shape reaches only the visit method of its own kind, in list order, and only when its
         * bounds meet the requested area.
         */
        private void visit(GeometryKind kind, BoundingBox area, ElementVisitor v) {
            for (Shape s : shapes)
                if (s.kind == kind && area.intersects(s.getBounds()))
                    v.visit(s);
        }
    }

    private static final GeometryFactory GEOMETRY = PoolingGeometryFactory.shared();
    /**
     * Field for the "kind" attribute, the key that square() writes and that the conditions and
     * selectors read.
     */
    private static final Field KIND = new RawColumn("kind").getField();

    private static Shape square(double x, double y, double side, String kind) {
        // A closed ring of five points that repeats the first corner; square(2, 2, 6, ...) covers
        // 2..8 on both axes, so map point (5, 5) lies inside.
        return new Shape(GeometryKind.AREA, GEOMETRY.polygonFrom(x, y, x + side, y, x + side, y + side, x, y + side, x, y), "kind", kind);
    }

    /** The colour at map point x, y (the y axis of the map points up). */
    private static int argbAt(Bitmap bitmap, double x, double y) {
        double[] v = new double[4];
        // Bitmap rows count down from the top: y 5 reads row 14 and y 15 reads row 4, and the int
        // cast truncates fractions.
        bitmap.getSampler().accept((int) x, SIZE - 1 - (int) y, v);
        // The four sampled channels are packed into one ARGB int; callers shift it right by 24 to
        // get the alpha alone.
        return Color2.toArgb(v);
    }

    private static int argb(Color2 c) {
        return c.getArgb();
    }

    private static LayerCatalog catalog(final String name, final FeatureLayer layer) {
        // Resolves only the exact name given; any other name yields null, just as an unknown layer
        // would.
        return n -> name.equals(n) ? layer : null;
    }

    private static FeatureRenderer fillRule(ZoomRange range, TileFilter condition, LayerFactory selector) {
        return new FeatureRenderer(range, condition, selector);
    }

    private static TileCache fill(Color2 color) {
        // Fills with the colour and nothing else: the stroke and label slots of TileCache are null
        // here.
        return new TileCache(Painters.ofPaints(color), null, null);
    }

    @Test
    void styleRulesPaintTheFeaturesOfADataSetIntoATile_theStyleSetKeysAreBlank() {
        final MemoryLayer areas = new MemoryLayer();
        // The park covers 2..8 and the lot 12..18, so the centre (10, 10) lies in neither square.
        areas.shapes.add(square(2, 2, 6, "park"));
        areas.shapes.add(square(12, 12, 6, "lot"));
        final Record symbology = new Record();
        // The symbology holds only the kind field, and it is returned only for the "areas" layer.
        symbology.add(KIND);
        dk.garsanix.nanomap.vector.layer.RenderableLayer dataSet = new dk.garsanix.nanomap.vector.layer.RenderableLayer() {
            @Override public boolean isVisible() { return true; }
            @Override public void renderTo(DatumId crs, double scale, BoundingBox envelope, dk.garsanix.nanomap.util.ItemConsumer<Object> listener) {
                listener.accept(catalog("areas", areas));
            }
            @Override public Record getSymbologyOf(String layerName) { return "areas".equals(layerName) ? symbology : null; }
        };
        // the style list's keys are blank, so no rule comes from settings: the rules are added as loadStyle builds them
        CompositeLayer group = StyleLoader.loadStyleSet(dataSet, new JsonSettings[0]);
        // With an empty settings array the group starts with no styles at all; the two styles
        // below are added by hand.
        assertEquals(0, group.size());
        assertTrue(group.isVisible());

        // The style uses levels -1..-1, which still draws at zoom 5, while the hidden style later
        // on (9..12) does not.
        StyleBuilder parks = new StyleBuilder("parks", ZoomRange.fromLevels(-1, -1), Collections.singletonList("areas"));
        parks.setCondition(view -> "park".equals(view.getStringAttribute(KIND)));
        // The rule's levels 3..8 include zoom 5, so this rule paints.
        parks.addRule(fillRule(ZoomRange.fromLevels(3, 8), null, new ConstantPainterSelector(fill(Color2.red))));
        StyleBuilder everything = new StyleBuilder("all", ZoomRange.fromLevels(-1, -1), Collections.singletonList("areas"));
        everything.addRule(fillRule(null, null, new ConstantPainterSelector(fill(Color2.blue))));
        group.addLayer(parks);
        group.addLayer(everything);

        // the style vector picks the second style (parks) only
        BitmapTile tile = new BitmapTile();
        group.drawLayers(tile, "01");
        Bitmap bitmap = tile.finish();
        // The park reads red, not blue, and the lot stays transparent although the all style would
        // paint it blue, so only the parks style was drawn.
        assertEquals(argb(Color2.red), argbAt(bitmap, 5, 5));
        assertEquals(0, argbAt(bitmap, 15, 15) >>> 24, "the lot does not pass the style's condition");
        // The gap between the squares stays transparent, so no style fills the whole tile.
        assertEquals(0, argbAt(bitmap, 10, 10) >>> 24);

        // without a vector all styles are drawn, the first in the list on top
        BitmapTile all = new BitmapTile();
        group.drawLayers(all, null);
        Bitmap both = all.finish();
        // The park pixel reads blue although parks also paints it red, so the all style's fill is
        // what remains there.
        assertEquals(argb(Color2.blue), argbAt(both, 5, 5));
        assertEquals(argb(Color2.blue), argbAt(both, 15, 15));
    }

    @Test
    void rulesPickTheirStylePerFeatureAndOnlyWithinTheirZoomRange() {
        MemoryLayer areas = new MemoryLayer();
        areas.shapes.add(square(2, 2, 6, "park"));
        areas.shapes.add(square(12, 12, 6, "lot"));
        // The wood covers x 12..18 and y 2..8, so map point (15, 5) lies inside it.
        areas.shapes.add(square(12, 2, 6, "wood"));

        // Kind values map to paints; "wood" has no entry, so that feature falls back to the gray
        // default given to the selector.
        Map<Object, TileCache> index = new HashMap<>();
        index.put("park", fill(Color2.green));
        index.put("lot", fill(Color2.blue));
        StyleBuilder style = new StyleBuilder("by kind", ZoomRange.fromLevels(-1, -1), Collections.singletonList("areas"));
        style.addRule(fillRule(ZoomRange.fromLevels(-1, -1), null, new IndexedPainterSelector(KIND, index, fill(Color2.gray))));
        // a rule outside its zoom levels paints nothing
        style.addRule(fillRule(ZoomRange.fromLevels(9, 12), null, new ConstantPainterSelector(fill(Color2.red))));

        BitmapTile tile = new BitmapTile();
        // applyTo draws one style straight from a catalog, with no CompositeLayer and no style
        // vector.
        style.applyTo(tile, catalog("areas", areas));
        Bitmap bitmap = tile.finish();
        assertEquals(argb(Color2.green), argbAt(bitmap, 5, 5));
        assertEquals(argb(Color2.blue), argbAt(bitmap, 15, 15));
        assertEquals(argb(Color2.gray), argbAt(bitmap, 15, 5));

        // the case rule takes the first case whose condition holds
        List<LayerFactory> cases = Arrays.asList(
                new PredicatePainterSelector(v -> "lot".equals(v.getStringAttribute(KIND)), fill(Color2.yellow)),
                new PredicatePainterSelector(v -> true, fill(Color2.magenta)));
        StyleBuilder caseStyle = new StyleBuilder("cases", ZoomRange.fromLevels(-1, -1), Collections.singletonList("areas"));
        // The lot passes the first case and gets yellow; the park fails it and reaches the case
        // whose condition is always true, so it gets magenta.
        caseStyle.addRule(fillRule(null, null, new CaseListPainterSelector(cases, null)));
        BitmapTile second = new BitmapTile();
        caseStyle.applyTo(second, catalog("areas", areas));
        Bitmap cased = second.finish();
        assertEquals(argb(Color2.yellow), argbAt(cased, 15, 15));
        assertEquals(argb(Color2.magenta), argbAt(cased, 5, 5));

        // a style outside its zoom levels draws no rule at all
        StyleBuilder hidden = new StyleBuilder("hidden", ZoomRange.fromLevels(9, 12), Collections.singletonList("areas"));
        hidden.addRule(fillRule(null, null, new ConstantPainterSelector(fill(Color2.red))));
        BitmapTile third = new BitmapTile();
        hidden.applyTo(third, catalog("areas", areas));
        // The red rule would cover (5, 5), but that pixel keeps alpha 0 because the style itself
        // is outside zoom 5.
        assertEquals(0, argbAt(third.finish(), 5, 5) >>> 24);
        assertFalse(hidden.isVisibleAt(SCALE));
    }

    @Test
    void linesAreStrokedAndPointsGetTheirLabelImage() {
        MemoryLayer features = new MemoryLayer();
        // At map y 10.5 the line lands on the centre of bitmap row 9, the row argbAt reads for y
        // 10, so a stroke one pixel wide covers that pixel fully.
        features.shapes.add(new Shape(GeometryKind.LINE, GEOMETRY.lineFrom(1, 10.5, 19, 10.5)));
        // The point maps to bitmap (5.5, 15.5); the 3×3 mark around it covers column 5 of row 15,
        // which argbAt reads for map point (5, 4).
        features.shapes.add(new Shape(GeometryKind.POINT, GEOMETRY.point(5.5, 4.5)));

        Bitmap mark = Scheduler.getGraphicsFactory().createImage(3, 3, false, Color2.green);
        StyleBuilder style = new StyleBuilder("marks", ZoomRange.fromLevels(-1, -1), Collections.singletonList("f"));
        // The selector picks a TileCache for each feature: a line gets only a blue stroke, and any
        // other kind gets only the mark image as its label.
        style.addRule(fillRule(null, null, view -> view.getFeature().getKind() == GeometryKind.LINE
                ? new TileCache(null, Painters.ofStrokeColor(Color2.blue, 1), null)
                : new TileCache(null, null, new SimpleRenderable(mark))));
        BitmapTile tile = new BitmapTile();
        style.applyTo(tile, catalog("f", features));
        Bitmap bitmap = tile.finish();

        assertEquals(argb(Color2.blue), argbAt(bitmap, 10, 10));
        assertEquals(argb(Color2.green), argbAt(bitmap, 5, 4));
        // Map point (10, 2) is clear of both the line and the mark, so it stays transparent.
        assertEquals(0, argbAt(bitmap, 10, 2) >>> 24);
    }

    @Test
    void anOutlineDrawnAfterAStyleWithNoFeatureInTheTileIsFilled() {
        StyleBuilder style = new StyleBuilder("empty", ZoomRange.fromLevels(-1, -1), Collections.singletonList("areas"));
        style.addRule(fillRule(null, null, new ConstantPainterSelector(fill(Color2.blue))));
        BitmapTile tile = new BitmapTile();
        // The layer is empty, so the style runs but draws no feature before the outline is drawn.
        style.applyTo(tile, catalog("areas", new MemoryLayer()));
        // as a raster overlay draws its outline: the view has a source but no feature
        tile.view.draw(square(2, 2, 6, "outline").geometry, fill(Color2.red));
        // The outline drawn through the same view is filled red even though the style before it
        // drew nothing.
        assertEquals(argb(Color2.red), argbAt(tile.finish(), 5, 5));
    }

    @Test
    void labelProvidersFromImageFilesAndText(@org.junit.jupiter.api.io.TempDir java.io.File dir) throws Exception {
        java.awt.image.BufferedImage red = new java.awt.image.BufferedImage(2, 2, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 2; x++)
            for (int y = 0; y < 2; y++)
                red.setRGB(x, y, 0xffff0000);
        // The PNG is a 2×2 opaque red image saved as pin.png in the cache folder.
        javax.imageio.ImageIO.write(red, "png", new java.io.File(dir, "pin.png"));

        TileCache3 images = new TileCache3(dir);
        // Labels are looked up by file name within the folder; a name with no file gives null.
        LabelProvider pin = images.create("pin.png", null);
        assertNotNull(pin);
        assertNull(images.create("missing.png", null));
        // a cache on another folder reads its own files
        assertNull(new TileCache3(new java.io.File(dir, "other")).create("pin.png", null));

        Bitmap bitmap = Scheduler.getGraphicsFactory().createImage(10, 10, true, null);
        Renderer canvas = Scheduler.getGraphicsFactory().createCanvas(bitmap);
        // This canvas has no y flip; the 2×2 pin drawn at (5, 5) covers pixel (4, 4), which is
        // checked below.
        pin.getRenderer().drawPoint(canvas, 5, 5);
        new TextLabelRenderer("W").drawPoint(canvas, 0, 9);
        canvas.finish();
        double[] v = new double[4];
        bitmap.getSampler().accept(4, 4, v);
        assertEquals(0xffff0000, Color2.toArgb(v));
        boolean text = false;
        for (int x = 0; x < 8; x++)
            for (int y = 0; y < 10; y++) {
                bitmap.getSampler().accept(x, y, v);
                // A pixel counts only when it is painted and its red channel is below 128, so the
                // red pin (red 255) never matches and only dark text pixels do.
                text |= v[3] > 0 && v[0] < 128;
            }
        assertTrue(text, "the text label is drawn in black");

        // without a halo setting no halo factory makes a label
        assertNull(new LayerFactory2().create("any", new StyleReader(null, new JsonSettings())));
    }

    /**
     * Fills a width by height ARGB image with one colour and writes it as a PNG file.
     */
    private static void writePng(java.io.File file, int width, int height, int argb) throws java.io.IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < width; x++)
            for (int y = 0; y < height; y++)
                image.setRGB(x, y, argb);
        javax.imageio.ImageIO.write(image, "png", file);
    }

    @Test
    void rasterOverlayLayersHoldImageItemsThatCanBeEdited(@org.junit.jupiter.api.io.TempDir java.io.File dir) throws Exception {
        writePng(new java.io.File(dir, "a.png"), 4, 2, 0xffff0000);
        writePng(new java.io.File(dir, "b.png"), 2, 2, 0xff0000ff);
        // notes.txt holds three bytes that are not an image, so the loop below must skip it for
        // the count to be 2.
        java.nio.file.Files.write(new java.io.File(dir, "notes.txt").toPath(), new byte[] { 1, 2, 3 });

        // as StyleLoader.loadLayer: every file of the layer folder that holds a picture becomes an item
        List<dk.garsanix.nanomap.raster.RasterImage> items = new ArrayList<>();
        for (java.io.File f : dk.garsanix.nanomap.util.FileUtils.listFiles(dir, (String[]) null)) {
            dk.garsanix.nanomap.raster.RasterImage item = dk.garsanix.nanomap.source.MapSources.open(f);
            if (item != null)
                items.add(item);
        }
        assertEquals(2, items.size());
        // Items are addressed by their position written as a decimal string, "0" for the first.
        Layer layer = new Layer(dir, "Overlay", 3, 8, items.toArray(new dk.garsanix.nanomap.raster.RasterImage[0]));
        assertEquals("1", layer.findIndex("b.png"));
        // findIndex returns null for an unknown file name, whereas getItem throws for an unknown
        // index.
        assertNull(layer.findIndex("c.png"));
        assertEquals(4, layer.query("0", 0).getWidth());
        // An index past the end and text that is not a number both throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> layer.getItem("2"));
        assertThrows(IllegalArgumentException.class, () -> layer.getItem("first"));

        // visible from level 3 to level 8
        assertTrue(layer.isVisibleAt(MapScale.zoomToScale(5)));
        assertFalse(layer.isVisibleAt(MapScale.zoomToScale(2)));
        assertFalse(layer.isVisibleAt(MapScale.zoomToScale(9)));
        layer.setZoom(6);
        // After setZoom(6), level 5 no longer counts as visible.
        assertFalse(layer.isVisibleAt(MapScale.zoomToScale(5)));

        // placing, cropping and scaling an item
        Projection plane = new Equirectangular(ReferenceEllipsoid.WGS_1984, new DatumId("test", "1"));
        dk.garsanix.nanomap.raster.RasterImage a = layer.getItem("0");
        // Envelope takes x, y, width and height, so a spans x 10..18 and y 20..24 over 4×2 pixels,
        // which gives a resolution of 8 / 4 = 2 map units per pixel.
        a.setGeoReference(dk.garsanix.nanomap.raster.GeoReference.create(plane, new Envelope(10, 20, 8, 4), 4, 2));
        assertEquals(2.0, a.getResolution(), 1e-12);
        // The crop keeps pixel columns 1..3 and every row: the width becomes 2, x runs from 10 +
        // 1·2 = 12 to 10 + 3·2 = 16, and maxY stays at 24.
        layer.applyEdit("0", IntRegion.fromCorners(1, 0, 3, 2));
        assertEquals(2, a.getWidth());
        BoundingBox cropped = a.boundsFor(null);
        assertEquals(12, cropped.getMinX(), 1e-9);
        assertEquals(16, cropped.getMaxX(), 1e-9);
        assertEquals(24, cropped.getMaxY(), 1e-9);
        // Scaling by 2 doubles the pixel width to 4 and halves the resolution to 1, while the map
        // bounds stay 12..16.
        layer.scaleItem("0", 2);
        assertEquals(4, a.getWidth());
        assertEquals(1.0, a.getResolution(), 1e-12);
        assertEquals(16, a.boundsFor(null).getMaxX(), 1e-9);

        dk.garsanix.nanomap.raster.RasterImage b = layer.getItem("1");
        // b spans 0..1 over 2 pixels, a resolution of 0.5.
        b.setGeoReference(dk.garsanix.nanomap.raster.GeoReference.create(plane, new Envelope(0, 0, 1, 1), 2, 2));
        // The layer bounds are the union of its items: minX 0 comes from b and maxX 16 from a.
        BoundingBox all = layer.getBounds(null);
        assertEquals(0, all.getMinX(), 1e-9);
        assertEquals(16, all.getMaxX(), 1e-9);

        // the finest item is drawn on top (first); reorder puts the chosen ones first
        layer.sortItems();
        assertSame(b, layer.getItem("0"));
        // Index 1 (a) is moved to the front, ahead of the items not listed.
        layer.reorder(new int[] { 1 });
        assertSame(a, layer.getItem("0"));
        layer.removeItem("0");
        assertSame(b, layer.getItem("0"));
        // removeItem shifts the items after it down one place, and addItem inserts at index 0.
        layer.addItem(a);
        assertSame(a, layer.getItem("0"));
        layer.clearItems();
        // After clearItems no index is valid, not even "0".
        assertThrows(IllegalArgumentException.class, () -> layer.getItem("0"));

        // a list of layers finds them by name
        List<Style> layers = new ArrayList<>();
        layers.add(layer);
        LayerList list = new LayerList(layers);
        assertSame(layer, list.findLayer("Overlay"));
        // findLayer throws for an unknown name instead of returning null.
        assertThrows(IllegalArgumentException.class, () -> list.findLayer("Other"));
        Layer second = new Layer(dir, "Second", -1, -1, new dk.garsanix.nanomap.raster.RasterImage[0]);
        // addLayer puts the new layer at index 0, ahead of Overlay.
        list.addLayer(second);
        assertSame(second, list.getLayer(0));
        // Listing index 1 brings Overlay back to the front, and removing the second layer leaves
        // one.
        list.reorder(new int[] { 1 });
        assertSame(layer, list.getLayer(0));
        list.removeLayer(second);
        assertEquals(1, list.size());
    }

    @Test
    void thePooledSurfaceResamplesSourcesThroughItsPixelTransform_theTileItselfNeedsTheBlankProjectionRegistry() {
        // 4×2 pixels over x 100..108 and y 200..204, which is 2 map units per pixel on each axis.
        TileSpec spec = TileSpec.ofSize(4, 2, new DatumId("test", "1"), new Envelope(100, 200, 8, 4), null);
        assertEquals(spec, TileSpec.ofSize(4, 2, new DatumId("test", "1"), new Envelope(100, 200, 8, 4), null));
        assertEquals(spec.hashCode(), TileSpec.ofSize(4, 2, new DatumId("test", "1"), new Envelope(100, 200, 8, 4), null).hashCode());
        // The last argument, a colour, is part of equality: with white instead of null the specs
        // differ.
        assertNotEquals(spec, TileSpec.ofSize(4, 2, new DatumId("test", "1"), new Envelope(100, 200, 8, 4), Color2.white));

        // pixel (0,0) is the top left corner of the map bounds
        DefaultPoint world = new DefaultPoint();
        // The forward transform maps a pixel to the map, with the top edge at maxY: (0, 0) becomes
        // (100, 204).
        spec.getForwardTransform().getOperation().transform(new DefaultPoint(0, 0), world);
        assertEquals(100, world.getX(), 1e-9);
        assertEquals(204, world.getY(), 1e-9);
        // map coordinates go to pixels counted from the centre, y down
        DefaultPoint centred = new DefaultPoint();
        // The bounds centre is (104, 202), so (108, 204) becomes x (108 − 104) / 2 = 2 and y −(204
        // − 202) / 2 = −1.
        spec.getInverseTransform().getOperation().transform(new DefaultPoint(108, 204), centred);
        assertEquals(2, centred.getX(), 1e-9);
        assertEquals(-1, centred.getY(), 1e-9);

        // the render job of a tile: each pixel centre is looked up in the source, here a grid of 2x2 map units
        Transformation toCells = new AffineTransform2(new Affine(0.5, 0, -50, 0, -0.5, 102));
        TileRasterizer job = new TileRasterizer(4, 2, spec.getForwardTransform());
        Bitmap target = Scheduler.getGraphicsFactory().createImage(4, 2, true, null);
        List<double[]> asked = new ArrayList<>();
        // The source paints red left of cell x 2 and blue from there on, and reports data only for
        // y below 1, so the second pixel row gets none.
        boolean drawn = job.process(target, (x, y, values) -> {
            asked.add(new double[] { x, y });
            values[0] = x < 2 ? 255 : 0;
            values[1] = 0;
            values[2] = x < 2 ? 0 : 255;
            values[3] = 255;
            return y < 1;
        }, IntRegion.fromCorners(0, 0, 4, 2), toCells);
        assertTrue(drawn);
        // 4×2 pixels, each asked once at its centre.
        assertEquals(8, asked.size());
        assertEquals(0.5, asked.get(0)[0], 1e-9);
        assertEquals(0.5, asked.get(0)[1], 1e-9);
        // 8 pixels × 2 doubles × 8 bytes = 128.
        assertEquals(128, job.getCost(), "two doubles kept for each pixel");
        double[] v = new double[4];
        target.getSampler().accept(0, 0, v);
        // Pixel (0, 0) was asked at x 0.5 (red) and pixel (3, 0) at x 3.5 (blue).
        assertEquals(0xffff0000, Color2.toArgb(v));
        target.getSampler().accept(3, 0, v);
        assertEquals(0xff0000ff, Color2.toArgb(v));
        target.getSampler().accept(0, 1, v);
        // Row 1 was asked at y 1.5, where the source returns false, so the pixel stays
        // transparent.
        assertEquals(0, v[3], 0, "the source holds no data there");

        // a cell source rendered into a bitmap of the region
        Bitmap cells = TileRasterizer.renderTile((x, y, values) -> {
            values[0] = 10 * x;
            values[1] = 10 * y;
            values[2] = 0;
            values[3] = 255;
            return true;
        }, IntRegion.fromCorners(2, 3, 5, 5), false);
        assertEquals(3, cells.getWidth());
        assertEquals(2, cells.getHeight());
        cells.getSampler().accept(0, 0, v);
        assertEquals(20, v[0], 0);
        assertEquals(30, v[1], 0);
    }

    @Test
    void aStylePreviewSwatchOfEmptySettingsIsBlank() {
        // A 16-pixel swatch drawn from empty settings; every third pixel is sampled and each must
        // have alpha 0.
        Bitmap swatch = TileFactory.renderTile(new JsonSettings(), 16);
        assertEquals(16, swatch.getWidth());
        assertEquals(16, swatch.getHeight());
        double[] v = new double[4];
        for (int x = 0; x < 16; x += 3)
            for (int y = 0; y < 16; y += 3) {
                swatch.getSampler().accept(x, y, v);
                assertEquals(0, v[3], 0);
            }
    }

    @Test
    void aRenderPlanDescribesItsLayersInOrder_theAttributeKeysAreBlank() {
        List<JsonSettings> one = RenderPlan.singleLayer("Roads", false, false);
        assertEquals(1, one.size());
        // all attribute keys are blank, so each table keeps only the last attribute written: the node's name
        assertEquals("0", one.get(0).getString("", null));
        // Setting the third argument to true changes the value stored in the table from "0" to
        // "true".
        assertEquals("true", RenderPlan.singleLayer("Roads", false, true).get(0).getString("", null));

        RenderPlan plan = new RenderPlan();
        plan.addEntry(new LayerNode("water", "Water"));
        plan.addEntry(new LayerNode("rail", "Rail"));
        // collect yields one table for each entry, in the order the entries were added.
        List<JsonSettings> tables = plan.collect();
        assertEquals(2, tables.size());
        // The stored value is each node's first argument ("water"), not its display title
        // ("Water").
        assertEquals("water", tables.get(0).getString("", null));
        assertEquals("rail", tables.get(1).getString("", null));
    }

    @Test
    void aViewContextCachesItsTransformsPerProjection() {
        DatumId datum = new DatumId("test", "1");
        Projection projection = new Equirectangular(ReferenceEllipsoid.WGS_1984, datum);
        BoundingBox bounds = new Envelope(0, 0, 10, 10);
        // A context over map 0..10 with the scale argument 2.0.
        RenderContext context = RenderContext.create(projection, bounds, 2.0);

        ScaleResult same = context.transformFor(projection);
        assertNotNull(same);
        // A second lookup with the same projection returns the identical object, so transforms are
        // cached for each projection.
        assertSame(same, context.transformFor(projection));

        Affine shift = new Affine();
        shift.translate(3, 4);
        // With an identity inner step and a final shift of (3, 4), the point (1, 1) comes out as
        // (4, 5).
        Transformation chained = context.transform(projection, 1.0, AffineTransform2.IDENTITY, new AffineTransform2(shift));
        DefaultPoint out = new DefaultPoint();
        assertTrue(chained.getOperation().transform(new DefaultPoint(1, 1), out));
        assertEquals(4, out.getX(), 1e-9);
        assertEquals(5, out.getY(), 1e-9);

        // a projection without a datum gives no transform
        Projection unknown = new Equirectangular(ReferenceEllipsoid.WGS_1984, null);
        assertNull(context.transformFor(unknown));
        assertNull(context.transform(unknown, 1.0, AffineTransform2.IDENTITY, AffineTransform2.IDENTITY));
    }
}

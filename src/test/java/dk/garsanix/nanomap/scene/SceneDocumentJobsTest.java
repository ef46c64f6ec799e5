/*
 * Tests the scene document model: a DocumentRoot holds nodes and groups, and render walks them
 * into a Renderer, while computeBounds, withTransform, lookup by name and text labels are checked
 * on their own. BitmapRenderer turns the scene's Renderer calls into calls on a graphics canvas
 * over a 40×40 white bitmap. It keeps a stack of clip flags so that endContent closes only the
 * clips setClip opened, and it records text calls instead of drawing them. Pixel checks read the
 * red channel: about 0 means painted black, and 255 means left white.
 */
package dk.garsanix.nanomap.scene;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.geom.Affine;
import dk.garsanix.nanomap.geom.Bitmap;
import dk.garsanix.nanomap.geom.Color2;
import dk.garsanix.nanomap.geom.PathBuilder;
import dk.garsanix.nanomap.geom.Rect;
import dk.garsanix.nanomap.geom.Stroke2;
import dk.garsanix.nanomap.geom.Strokes;
import dk.garsanix.nanomap.geom.Tag;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import org.junit.jupiter.api.Test;

/**
 * Build a scene document and render it to a bitmap. Every style key is blank, so
 * StyleParser accepts no non-empty key; the nodes here carry no style properties and take the default style
 * (black fill, no outline). The attribute names TextLabelHandler reads are blank too, so it reads no text
 * element; its TextLabel node is built directly.
 */
class SceneDocumentJobsTest {

    /**
     * One empty style shared by every node, so each node falls back to the default style.
     */
    private static final StyleEntries NO_STYLE = StyleEntries.parse("");

    /** Draws the document onto a bitmap, as the symbol renderer does with its canvas. */
    private static final class BitmapRenderer implements Renderer {
        /**
         * Fully qualified because the scene package's own Renderer interface, which this class
         * implements, shares the simple name.
         */
        final dk.garsanix.nanomap.geom.Renderer canvas;
        /**
         * One flag for each setClip call, true when a clip was applied; setClip and endContent
         * must come in pairs, since popping an empty ArrayDeque throws NoSuchElementException.
         */
        final Deque<Boolean> clips = new ArrayDeque<>();
        final List<double[]> texts = new ArrayList<>();

        BitmapRenderer(Bitmap bitmap) {
            canvas = Scheduler.getGraphicsFactory().createCanvas(bitmap);
        }

        @Override public void applyTransform(Affine transform) {
            // A null transform is replaced by an identity Affine, so the canvas is given a
            // transform on every call.
            canvas.draw(transform != null ? transform : new Affine());
        }

        @Override public void setClip(PathBuilder clip) {
            if (clip != null)
                canvas.setStyle(clip);
            clips.push(clip != null);
        }

        @Override public void drawFill(Tag paint, PathBuilder path) {
            canvas.drawLayer(paint, path);
        }

        @Override public void drawStroke(Stroke2 stroke, PathBuilder path) {
            canvas.drawShape(new Strokes(new Stroke2[] { stroke }), path);
        }

        @Override public void drawText(StyleParser style, String text, double x, double y) {
            // Records x, y and the font size; no glyphs reach the bitmap, so text never shows in
            // pixel checks.
            texts.add(new double[] { x, y, style.getFont().getSize() });
        }

        @Override public boolean hasFill() {
            return true;
        }

        @Override public boolean hasStroke() {
            return true;
        }

        @Override public void endContent() {
            if (clips.pop())
                canvas.end();
        }

        @Override public void endGroup() {
            canvas.begin();
        }
    }

    private static double[] pixel(Bitmap bitmap, int x, int y) {
        double[] values = new double[4];
        bitmap.getSampler().accept(x, y, values);
        return values;
    }

    /**
     * out is optional; when given, its first slot receives the renderer so that a test can inspect
     * the recorded texts.
     */
    private static Bitmap render(DocumentRoot root, BitmapRenderer[] out) {
        Bitmap bitmap = Scheduler.getGraphicsFactory().createImage(40, 40, false, Color2.white);
        BitmapRenderer renderer = new BitmapRenderer(bitmap);
        root.render(renderer);
        // The canvas must be finished before the bitmap is sampled.
        renderer.canvas.finish();
        if (out != null)
            out[0] = renderer;
        return bitmap;
    }

    @Test
    void aDocumentOfNodesRendersToABitmapInTheDefaultStyle() {
        DocumentRoot root = new DocumentRoot(40, 40, NO_STYLE, null, null);
        root.addChild(new RectangleNode(root, NO_STYLE, null, null, 5, 5, 10, 10));
        Affine moved = new Affine();
        moved.translate(20, 20);
        // The group translates its children by (20, 20), so the polyline square 0..10 inside it is
        // drawn over 20..30.
        StyledGroup group = new StyledGroup(root, NO_STYLE, moved, null);
        group.addChild(new PolylineNode(group, NO_STYLE, null, null, new double[] { 0, 0, 10, 0, 10, 10, 0, 10 }));
        root.addChild(group);

        Bitmap bitmap = render(root, null);
        assertEquals(0, pixel(bitmap, 10, 10)[0], 1);
        assertEquals(0, pixel(bitmap, 25, 25)[0], 1);
        // outside the shapes, and where the second square would be without its group's transform
        assertEquals(255, pixel(bitmap, 2, 2)[0], 1);
        assertEquals(255, pixel(bitmap, 35, 8)[0], 1);
        assertEquals(255, pixel(bitmap, 17, 17)[0], 1);

        // The union of 5..15 and the translated 20..30 gives 5..30 on both axes.
        Rect bounds = root.computeBounds();
        assertEquals(5, bounds.getMinX(), 1e-9);
        assertEquals(5, bounds.getMinY(), 1e-9);
        assertEquals(30, bounds.getMaxX(), 1e-9);
        assertEquals(30, bounds.getMaxY(), 1e-9);
    }

    @Test
    void aPolylineStaysOpenAndAPolygonCloses() {
        // Three corners of a square; only a polygon adds the closing edge from (35, 35) back to
        // (5, 5), which passes through (20, 20).
        double[] corner = { 5, 5, 35, 5, 35, 35 };
        // the closing edge would run through the middle of the image
        assertEquals(255, strokedAt(new PolylineNode(null, NO_STYLE, null, null, corner), 20, 20)[0], 1);
        assertEquals(0, strokedAt(new PolygonNode(null, NO_STYLE, null, null, corner), 20, 20)[0], 1);
    }

    private static double[] strokedAt(GraphicNode node, int x, int y) {
        Bitmap bitmap = Scheduler.getGraphicsFactory().createImage(40, 40, false, Color2.white);
        BitmapRenderer renderer = new BitmapRenderer(bitmap);
        // A black stroke 2 pixels wide drawn straight from the node's geometry, with no document
        // and no style involved.
        renderer.drawStroke(Stroke2.create(Color2.black, 2), node.buildGeometry());
        renderer.canvas.finish();
        return pixel(bitmap, x, y);
    }

    @Test
    void aDocumentUnderAnotherTransformSharesItsNodes() {
        DocumentRoot root = new DocumentRoot(40, 40, NO_STYLE, null, null);
        root.addChild(new LineNode(root, NO_STYLE, null, null, 0, 0, 10, 5));
        Affine doubled = new Affine();
        doubled.scale(2, 2);
        // Scaling by 2 moves the line's end from (10, 5) to (20, 10); a null transform returns the
        // same root.
        DocumentRoot scaled = root.withTransform(doubled);
        assertSame(root, root.withTransform(null));

        Rect original = root.computeBounds();
        Rect bigger = scaled.computeBounds();
        assertEquals(10, original.getMaxX(), 1e-9);
        assertEquals(20, bigger.getMaxX(), 1e-9);
        assertEquals(10, bigger.getMaxY(), 1e-9);

        root.addChild(new LineNode(root, NO_STYLE, null, null, 0, 0, 15, 0));
        // The child added to the root after withTransform appears in the scaled bounds (15 × 2 =
        // 30), so both roots share their children.
        assertEquals(30, scaled.computeBounds().getMaxX(), 1e-9);
    }

    @Test
    void namedNodesAreFoundByIdAndNamesAreUnique() {
        DocumentRoot root = new DocumentRoot(40, 40, NO_STYLE, null, null);
        LineNode line = new LineNode(root, NO_STYLE, null, null, 0, 0, 1, 1);
        root.addNamedChild("edge", line);
        // Lookup takes the name prefixed with "#", and an unknown name gives null.
        assertSame(line, root.findNode("#edge"));
        assertNull(root.findNode("#other"));
        // A second node under an existing name throws, and so does a null child.
        assertThrows(IllegalArgumentException.class, () -> root.addNamedChild("edge", new LineNode(root, NO_STYLE, null, null, 0, 0, 2, 2)));
        assertThrows(IllegalArgumentException.class, () -> root.addChild(null));
    }

    @Test
    void aTextLabelIsDrawnAtItsPlaceInTheDocumentFont() {
        DocumentRoot root = new DocumentRoot(40, 40, NO_STYLE, null, null);
        TextLabel label = new TextLabel(root, NO_STYLE, null, null, 12, 30, "N");
        root.addChild(label);
        BitmapRenderer[] used = new BitmapRenderer[1];
        render(root, used);
        assertEquals(1, used[0].texts.size());
        assertEquals(12, used[0].texts.get(0)[0], 0);
        assertEquals(30, used[0].texts.get(0)[1], 0);
        // The recorded font size of 12 is the one from the default style, since the label carries
        // no style of its own.
        assertEquals(12, used[0].texts.get(0)[2], 0);
        assertTrue(label.getBounds() != null);
    }
}

/*
 * Chooses how a style's halo is rendered by comparing its halo name against three keys decoded
 * once when the class loads. create either rasterizes a halo bitmap and wraps it in a
 * SimpleRenderable, delegates to PrimitiveDrawer.fromSource, or returns null when no key matches.
 * The two bitmap builders size the bitmap from grid size and line width and translate the drawing
 * by a bleed offset. They draw the path with the outline color through drawLayer, then stroke it
 * with the halo color, skipping each pass whose color is null.
 */
package dk.garsanix.nanomap.render;

import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.geom.Affine;
import dk.garsanix.nanomap.geom.Bitmap;
import dk.garsanix.nanomap.geom.Color2;
import dk.garsanix.nanomap.geom.LineCap;
import dk.garsanix.nanomap.geom.LineJoin;
import dk.garsanix.nanomap.geom.PathBuilder;
import dk.garsanix.nanomap.geom.Rect;
import dk.garsanix.nanomap.geom.Renderer;
import dk.garsanix.nanomap.geom.Stroke2;
import dk.garsanix.nanomap.geom.Strokes;

public class LayerFactory2 implements ResourceFactory {

    /**
     * Decoded match keys, indexed as in the encoded array; written once by the static initializer
     * and only read by create.
     */
    private static final String[] keys;
    
    
    static {
        String[] encoded = { "", "", "" };
        String[] out = new String[3];

        // each entry is XOR-decoded with a rotating five-value key
        for (int n = 0; n < encoded.length; n++) {

            char[] chars = encoded[n].toCharArray();
            int i = 0;

            while (i < chars.length) {
                int key;

                // The key repeats every five characters, so character 5 reuses the key of
                // character 0, character 6 that of character 1, and so on.
                switch (i % 5) {
                case 0:
                    key = 72;
                    break;
                case 1:
                    key = 37;
                    break;
                case 2:
                    key = 114;
                    break;
                case 3:
                    key = 9;
                    break;
                default:
                    key = 95;
                }

                chars[i] = (char) (chars[i] ^ key);
                ++i;
            }

            // Interning yields the pooled instance, but create still compares with equals, so
            // matching does not depend on identity.
            out[n] = new String(chars).intern();
        }

        // Published only after every entry is decoded, so the field never holds a partly filled
        // array.
        keys = out;
    }

    
    /**
     * Keys are tested in the order 2, 0, 1 and the first match wins. A null or unmatched halo name
     * falls through to null, because String.equals(null) is false.
     */
    @Override
    public LabelProvider create(String name, StyleReader augmentor) {

        String haloName = augmentor.getHaloName();
        Bitmap haloImage;

        if (keys[2].equals(haloName)) {
            haloImage = buildSolidImage(augmentor);
            return new SimpleRenderable(haloImage);
        }

        if (keys[0].equals(haloName)) {
            haloImage = buildOutlineImage(augmentor);
            return new SimpleRenderable(haloImage);
        }

        if (keys[1].equals(haloName)) {
            return PrimitiveDrawer.fromSource(augmentor);
        }

        return null;
    }


    /**
     * Draws a square of side 2 * gridSize whose stroke straddles its edge. The radius
     * ceil(lineWidth / 2 + gridSize) leaves room for the outer half of the stroke; e.g. gridSize 4
     * and lineWidth 3 give ceil(5.5) = 6 and a 12x12 bitmap.
     */
    private static Bitmap buildOutlineImage(StyleReader source) {

        double diameter = source.getGridSize();
        int radius = (int) Math.ceil(source.getLineWidth() / 2.0F + diameter);
        
        Bitmap image = Scheduler.graphics().createBitmap(2 * radius, 2 * radius, true, null);
        // With the example above, (12 - 8) / 2 = 2, truncated to int, minus 0.5 gives a bleed of
        // 1.5. Unlike buildSolidImage, this version shifts by half a pixel.
        double bleeding = (int) ((image.getWidth() - 2 * diameter) / 2) - 0.5;

        Renderer renderer = Scheduler.graphics().createRenderer(image);

        Affine t = new Affine();
        t.translate(bleeding, bleeding);
        // The translation is set before any path is drawn, so the path, built at the origin, ends
        // up centred in the bitmap.
        renderer.draw(t);

        PathBuilder path = new Rect(0, 0, 2 * diameter, 2 * diameter).toPath();
        Color2 billowOutlineColor = source.getOutlineColor();

        // A null outline color skips this pass; if both colors are null the bitmap is returned
        // with nothing drawn on it.
        if (billowOutlineColor != null) {
            renderer.drawLayer(billowOutlineColor, path);
        }

        Color2 billowHaloColor = source.getHaloColor();

        if (billowHaloColor != null) {
            // The stroke width equals the line width, so half of it lies outside the square,
            // inside the margin the radius computation reserved.
            renderer.drawShape(new Strokes(new Stroke2[]{new Stroke2(billowHaloColor, source.getLineWidth(), LineCap.SQUARE, LineJoin.MITER, 10.0)}), path);
        }

        renderer.finish();

        return image;
    }


    /**
     * Sizes the bitmap like buildOutlineImage but draws a circle inscribed in the 2 * gridSize
     * square, with a whole-pixel bleed and no 0.5 shift.
     */
    private static Bitmap buildSolidImage(StyleReader source) {

        double gridSize = source.getGridSize();
        int radius = (int) Math.ceil(source.getLineWidth() / 2.0F + gridSize);
        Bitmap image = Scheduler.graphics().createBitmap(2 * radius, 2 * radius, true, null);
        // E.g. gridSize 4 and lineWidth 3 give a 12x12 bitmap and a bleed of (12 - 8) / 2 = 2.
        double bleeding = (int) ((image.getWidth() - 2 * gridSize) / 2);

        Renderer renderer = Scheduler.graphics().createRenderer(image);

        Affine t = new Affine();
        t.translate(bleeding, bleeding);
        renderer.draw(t);

        PathBuilder path = Scheduler.graphics().createPath(false);
        // An ellipse with equal width and height 2 * gridSize at the origin is a circle of radius
        // gridSize, centred at (gridSize, gridSize) before translation.
        path.addEllipse(0, 0, 2 * gridSize, 2 * gridSize);

        Color2 billowOutlineColor = source.getOutlineColor();

        if (billowOutlineColor != null) {
            renderer.drawLayer(billowOutlineColor, path);
        }

        Color2 billowHaloColor = source.getHaloColor();

        if (billowHaloColor != null) {
            renderer.drawShape(new Strokes(new Stroke2[]{new Stroke2(billowHaloColor, source.getLineWidth(), LineCap.SQUARE, LineJoin.MITER, 10.0)}), path);
        }

        renderer.finish();

        return image;
    }

}

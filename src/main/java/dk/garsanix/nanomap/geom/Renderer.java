/*
 * Drawing operations on one target (fills, strokes, text, symbols and bitmaps), plus calls that
 * change its transform, clip and antialiasing.
 */
package dk.garsanix.nanomap.geom;

public interface Renderer {

    boolean update(boolean antialias);

    void draw(Affine transform);

    /**
     * The Java2D renderer pops the transform that draw(Affine) pushed, so the two calls must pair.
     */
    void begin();

    Affine current();

    void setStyle(PathBuilder clip);

    void end();

    void drawLayer(Tag paint, PathBuilder path);

    void drawShape(Strokes strokes, PathBuilder path);

    void drawText(Appearance appearance, String text, double x, double y);

    void drawSymbol(Tag fill, Stroke2 stroke, Bounded2 label, double x, double y);

    void drawBitmap(Bitmap bitmap, int x, int y);

    void drawBitmapRegion(Bitmap bitmap, int x, int y, int width, int height);

    void finish();

}

package dk.garsanix.nanomap.geom;

public interface Renderer {

    boolean update(boolean async);

    void draw(Affine transform);

    void begin();

    Affine current();

    void setStyle(PathBuilder style);

    void end();

    void drawLayer(Tag layer, PathBuilder target);

    void drawShape(Strokes shape, PathBuilder style);

    void drawText(Appearance appearance, String text, double textWidth, double textHeight);

    void drawSymbol(Tag symbol, Stroke2 stroke, Bounded2 padding, double width, double height);

    void drawBitmap(Bitmap bitmap, int width, int height);

    void drawBitmapRegion(Bitmap bitmap, int width, int height, int offsetX, int offsetY);

    void finish();

}

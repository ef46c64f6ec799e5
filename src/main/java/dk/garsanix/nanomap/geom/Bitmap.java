/*
 * Describes a raster image that can be written out, cropped, resized or scaled; the default
 * transform draws the image through an affine matrix onto a new image from the scheduler's
 * graphics factory.
 */
package dk.garsanix.nanomap.geom;

import java.io.IOException;
import java.io.OutputStream;

public interface Bitmap extends GridSpec {

    void writeTo(ImageFormat format, OutputStream out) throws IOException;

    PixelConsumer getTarget();

    int getSize();

    Bitmap crop(int x, int y, int width, int height);

    Bitmap resize(int width, int height);

    Bitmap scale(double factor);

    /**
     * Returns the image drawn with the transform, in an image just large enough for the transformed image.
     */
    default Bitmap transform(Affine transform) {
        // Box the transformed image covers; its min corner can be negative, for example after a
        // rotation.
        Rect area = new Rect(0, 0, getWidth(), getHeight()).transform(transform);
        GraphicsFactory factory = dk.garsanix.nanomap.Scheduler.getInstance();
        // Ceil rounds fractional sizes up so no edge pixel is lost, and the max stops a degenerate
        // transform from asking for a zero-pixel image.
        Bitmap result = factory.createImage(Math.max(1, (int) Math.ceil(area.getWidth())),
                Math.max(1, (int) Math.ceil(area.getHeight())), true, Color2.none);
        Renderer canvas = factory.createCanvas(result);
        // Translating by minus the box's min corner moves the result to start at 0,0, so a box
        // starting at x = -50 is shifted by +50.
        canvas.draw(Affine.IDENTITY.withTranslation(-area.getMinX(), -area.getMinY()).multiply(transform));
        canvas.drawBitmap(this, 0, 0);
        canvas.begin();
        canvas.finish();
        return result;
    }
}

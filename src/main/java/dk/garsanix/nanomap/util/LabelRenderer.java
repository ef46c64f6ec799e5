package dk.garsanix.nanomap.util;

import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.error.EncodedImage;
import dk.garsanix.nanomap.error.TileImages;
import dk.garsanix.nanomap.geom.Align;
import dk.garsanix.nanomap.geom.Appearance;
import dk.garsanix.nanomap.geom.Bitmap;
import dk.garsanix.nanomap.geom.Color2;
import dk.garsanix.nanomap.geom.FontSpec;

/**
 * Draws a text on a transparent tile, for tiles that report an error.
 */
public class LabelRenderer {

    private static final FontSpec font = new FontSpec(null, false, false, 12);

    /** @return a PNG tile of the size with the text at its left, halfway down */
    public static EncodedImage renderLabel(String text, int width, int height) {
        Bitmap bitmap = Scheduler.getInstance().createBitmap(width, height, true, Color2.transparentBlack);
        Scheduler.getInstance().createCanvas(bitmap).drawText(new Appearance(font, Color2.black, null, Align.LEFT), text, 2, height / 2.0);
        return TileImages.fromPngRaster(bitmap);
    }
}

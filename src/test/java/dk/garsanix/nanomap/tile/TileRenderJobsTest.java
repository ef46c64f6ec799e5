package dk.garsanix.nanomap.tile;

import dk.garsanix.nanomap.error.ImageTile;
import dk.garsanix.nanomap.geo.Envelope;
import dk.garsanix.nanomap.geom.Bitmap;
import dk.garsanix.nanomap.geom.ImageFormat;
import dk.garsanix.nanomap.geom.awt.BitmapImage;
import dk.garsanix.nanomap.geom.awt.RenderFactory;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

/**
 * Rendering a box from a tiled source. Reprojecting a provider and rendering a box go through
 * TileSchemes.cachedScheme and the tile projection, which cannot load (blank DatumId constants), so the
 * clipping of a composed tile layer to the box is checked.
 */
class TileRenderJobsTest {

    private static final int RED = 0xFFFF0000;

    private static TileLayer layerOfFourByFour() {
        Bitmap bitmap = new RenderFactory().createImage(4, 4, true, null);
        ((BitmapImage) bitmap).getImage().setRGB(0, 0, RED);
        return new TileLayer(new ImageTile(ImageFormat.PNG, bitmap), new Envelope(0, 0, 4, 4), null);
    }

    @Test
    void clippingKeepsThePixelsOfTheBox() {
        TileLayer clipped = layerOfFourByFour().clipTo(Envelope.createFrom(0, 2, 2, 4));

        BitmapImage bitmap = (BitmapImage) clipped.getTileSource().getBitmap();
        assertEquals(2, bitmap.getWidth());
        assertEquals(2, bitmap.getHeight());
        // the top-left pixel of the layer is in the top-left quarter
        assertEquals(RED, bitmap.getImage().getRGB(0, 0));
        assertSame(ImageFormat.PNG, clipped.getFormat());
    }

    @Test
    void clippingToABoxOutsideTheLayerGivesNothing() {
        assertNull(layerOfFourByFour().clipTo(Envelope.createFrom(10, 10, 12, 12)));
    }
}

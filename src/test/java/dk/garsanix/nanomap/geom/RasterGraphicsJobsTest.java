/*
 * Drives the graphics factory obtained from Scheduler: bitmaps are created, drawn on through a
 * Renderer that is finished before reading, and then read back pixel by pixel as RGBA values on a
 * 0..255 scale through each bitmap's sampler. The ramp bitmap has known channel values, so the
 * nearest, bilinear, bicubic and average samplers can be checked against blends worked out by
 * hand. Other tests cover PNG decoding and format detection, scaling and cropping, layout of empty
 * text, RGB/HSV conversion and gradients.
 */
package dk.garsanix.nanomap.geom;

import dk.garsanix.nanomap.Scheduler;
import org.junit.jupiter.api.Test;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Raster graphics through the graphics factory that Scheduler hands out (the Java2D
 * backend): create a bitmap, draw on it, read its pixels back, resample it; colours and gradients.
 * Encoding a bitmap stops at the blank ImageIO format names (RenderUtils.formatName) and parsing a
 * gradient at its blank value separator, so decoding and gradients built from stops are covered.
 */
class RasterGraphicsJobsTest {

    private static final GraphicsFactory GRAPHICS = Scheduler.getGraphicsFactory();

    /**
     * Reads a single pixel at integer coordinates through the bitmap's own sampler, and fails the
     * test if the sampler refuses that position.
     */
    private static double[] pixel(Bitmap bitmap, int x, int y) {
        double[] rgba = new double[4];
        assertTrue(bitmap.getSampler().accept(x, y, rgba));
        return rgba;
    }

    /**
     * The same kind of read works for any sampler at fractional positions, and the failure message
     * names the position.
     */
    private static double[] sample(PointTest sampler, double x, double y) {
        double[] rgba = new double[4];
        assertTrue(sampler.accept(x, y, rgba), "samples " + x + "," + y);
        return rgba;
    }

    /** 4 x 2 pixels: red 0, 40, 200, 120 by column, green 0 / 100 by row, opaque. */
    private static Bitmap ramp() {
        // Column 2 (red 200) is brighter than column 3 (red 120), so an edge that repeats the last
        // column can be told apart from one that blends toward a neighbour.
        Bitmap bitmap = GRAPHICS.createBitmap(4, 2, true, null);
        double[] red = {0, 40, 200, 120};
        for (int y = 0; y < 2; y++)
            for (int x = 0; x < 4; x++)
                bitmap.getTarget().accept(x, y, new double[] {red[x], 100 * y, 0, 255});
        return bitmap;
    }

    @Test
    void drawsAFilledAndStrokedPathAndReadsThePixelsBack() {
        Bitmap bitmap = GRAPHICS.createBitmap(20, 20, true, null);
        assertEquals(4, bitmap.getCount());
        Renderer renderer = GRAPHICS.createRenderer(bitmap);
        PathBuilder square = GRAPHICS.createPath(false);
        square.moveTo(5, 5);
        square.lineTo(15, 5);
        square.lineTo(15, 15);
        square.lineTo(5, 15);
        square.close();
        // The red fill is drawn first and the blue stroke second, so the stroke's pixels on the
        // edge show blue over the red; finish comes before any pixel is read.
        renderer.drawLayer(Color2.red, square);
        renderer.drawShape(Strokes.of(Stroke2.create(Color2.blue, 2)), square);
        renderer.finish();

        // (10, 10) lies inside the square and away from the stroke, while (1, 1) and (18, 10) are
        // beyond both the fill and the stroke and stay all zero.
        assertArrayEquals(new double[] {255, 0, 0, 255}, pixel(bitmap, 10, 10));
        // the 2 pixel stroke covers x 4..6 of the left edge
        assertArrayEquals(new double[] {0, 0, 255, 255}, pixel(bitmap, 4, 10));
        assertArrayEquals(new double[] {0, 0, 255, 255}, pixel(bitmap, 5, 10));
        assertArrayEquals(new double[] {0, 0, 0, 0}, pixel(bitmap, 1, 1));
        assertArrayEquals(new double[] {0, 0, 0, 0}, pixel(bitmap, 18, 10));
    }

    @Test
    void aBackgroundColourFillsTheNewBitmapAndNoPaintFillsNothing() {
        Bitmap bitmap = GRAPHICS.createImage(3, 3, false, Color2.green);
        Renderer renderer = GRAPHICS.createCanvas(bitmap);
        // The whole 3 by 3 area is drawn with Sentinel.instance, yet the green background
        // survives.
        renderer.drawLayer(Sentinel.instance, new Rect(0, 0, 3, 3).toPath());
        renderer.finish();
        assertArrayEquals(new double[] {0, 255, 0, 255}, pixel(bitmap, 1, 1));
    }

    @Test
    void aTransformShiftsWhatIsDrawnUntilBeginRestoresIt() {
        Bitmap dot = GRAPHICS.createBitmap(1, 1, true, Color2.red);
        Bitmap bitmap = GRAPHICS.createBitmap(6, 6, true, null);
        Renderer renderer = GRAPHICS.createRenderer(bitmap);
        Affine shift = new Affine();
        shift.translate(3, 2);
        // After translating by (3, 2), the dot drawn at (1, 1) lands on (4, 3) and (1, 1) stays
        // transparent.
        renderer.draw(shift);
        renderer.drawBitmap(dot, 1, 1);
        // After begin, the dot at (0, 0) lands at (0, 0), showing the translation no longer
        // applies.
        renderer.begin();
        renderer.drawBitmap(dot, 0, 0);
        // a region scales the bitmap into it (TileComposer's odd-sized tiles)
        renderer.drawBitmapRegion(dot, 0, 4, 2, 2);
        renderer.finish();

        // The region cells x 0..1, y 4..5 are red, so (1, 5) is red and (2, 5), just past the
        // region, is still empty.
        assertEquals(255, pixel(bitmap, 4, 3)[0]);
        assertEquals(0, pixel(bitmap, 1, 1)[3]);
        assertEquals(255, pixel(bitmap, 0, 0)[0]);
        assertEquals(255, pixel(bitmap, 1, 5)[0]);
        assertEquals(0, pixel(bitmap, 2, 5)[3]);
    }

    @Test
    void anEmptyOrMissingTextLaysOutToEmptyBounds() {
        // Both empty and null text must lay out to zero width instead of failing.
        Bounded2 label = GRAPHICS.textLayout("", FontSpec.DEFAULT, Align.LEFT);
        assertEquals(0, label.getBounds().getWidth());
        assertEquals(0, GRAPHICS.textLayout(null, FontSpec.DEFAULT, Align.LEFT).getBounds().getWidth());
    }

    @Test
    void decodesPngBytesAndDetectsTheirFormat() throws IOException {
        // The image is 2 by 1 with an opaque 0x336699 at (1, 0); parseBytes must recognise the
        // bytes ImageIO wrote as PNG, and loadImage must give the channels back unchanged.
        BufferedImage image = new BufferedImage(2, 1, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(1, 0, 0xff336699);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        byte[] bytes = png.toByteArray();

        assertSame(ImageFormat.PNG, GRAPHICS.parseBytes(bytes));
        assertArrayEquals(new double[] {0x33, 0x66, 0x99, 255}, pixel(GRAPHICS.loadImage(bytes), 1, 0));
    }

    @Test
    void nearestAndBilinearSamplingReadTheCellsAroundAPosition() {
        Bitmap bitmap = ramp();
        // At x 2.7 the nearest sampler returns column 2 (200), not column 3 (120), so it reads the
        // cell that contains the position instead of rounding; at y 1.9 it likewise reads row 1
        // (green 100).
        PointTest nearest = SamplerFactory.createForMode(SamplingMode.NearestNeighbour, bitmap);
        assertEquals(200, sample(nearest, 2.7, 0.5)[0]);
        assertEquals(100, sample(nearest, 2.7, 1.9)[1]);

        // With pixel centres at integer coordinates, x 1.25 weights column 1 by 0.75 and column 2
        // by 0.25, giving 30 + 50 = 80 red; y 0.25 gives 0.25 × 100 = 25 green.
        PointTest bilinear = SamplerFactory.createForMode(SamplingMode.BiLinear, bitmap);
        double[] rgba = sample(bilinear, 1.25, 0.25);
        assertEquals(0.75 * 40 + 0.25 * 200, rgba[0], 1e-9);
        assertEquals(25, rgba[1], 1e-9);
        assertEquals(255, rgba[3], 1e-9);
        // the last column repeats itself
        assertEquals(120, sample(bilinear, 3.5, 0)[0], 1e-9);
    }

    @Test
    void bicubicSamplingHitsThePixelsAndWeightsFourNeighbours() {
        // At integer positions bicubic returns the pixel itself; at 1.5 the red value is −0 + 22.5
        // + 112.5 − 7.5 = 127.5, and the green value, with rows clamped to 0, 0, 1, 1, is 56.25 −
        // 6.25 = 50.
        PointTest bicubic = SamplerFactory.createForMode(SamplingMode.BiCubic, ramp());
        assertEquals(200, sample(bicubic, 2, 0)[0], 1e-9);
        // Catmull-Rom weights -1/16, 9/16, 9/16, -1/16
        double[] rgba = sample(bicubic, 1.5, 0.5);
        assertEquals(-0.0625 * 0 + 0.5625 * 40 + 0.5625 * 200 - 0.0625 * 120, rgba[0], 1e-9);
        assertEquals(50, rgba[1], 1e-9);
        assertEquals(255, rgba[3], 1e-9);
    }

    @Test
    void averageSamplingMeansTwoByTwoAndFourByFourBlocks() {
        Bitmap bitmap = ramp();
        // At (1.2, 0.3), Average2 takes columns 1 and 2, giving (40 + 200) / 2 = 120 red, and rows
        // 0 and 1, giving 50 green; Average4 takes columns 0..3, giving 360 / 4 = 90 red.
        double[] two = sample(SamplerFactory.createForMode(SamplingMode.Average2, bitmap), 1.2, 0.3);
        assertEquals((40 + 200) / 2.0, two[0], 1e-9);
        assertEquals(50, two[1], 1e-9);
        double[] four = sample(SamplerFactory.createForMode(SamplingMode.Average4, bitmap), 1.2, 0.3);
        assertEquals((0 + 40 + 200 + 120) / 4.0, four[0], 1e-9);
        // rows -1, 0, 1, 2 clamp to 0, 0, 1, 1
        assertEquals(50, four[1], 1e-9);
    }

    @Test
    void samplersRejectPositionsOutsideTheBitmap() {
        Bitmap bitmap = ramp();
        double[] rgba = new double[4];
        // Every mode rejects positions half a pixel beyond any edge, yet accepts (4, 2), one past
        // the last column and row, so the far edge itself counts as inside.
        for (SamplingMode mode : SamplingMode.values()) {
            PointTest sampler = SamplerFactory.createForMode(mode, bitmap);
            assertFalse(sampler.accept(-0.5, 0, rgba), mode.name());
            assertFalse(sampler.accept(4.5, 0, rgba), mode.name());
            assertFalse(sampler.accept(0, 2.5, rgba), mode.name());
            assertTrue(sampler.accept(4, 2, rgba), mode.name());
        }
    }

    @Test
    void scalingAndCroppingKeepThePixels() {
        // Halving an 8 by 4 bitmap gives 4 by 2 and keeps its colour; crop(2, 1, 2, 1) takes its
        // first two arguments as the origin, so its pixel (0, 0) is the ramp's (2, 1): red 200,
        // green 100.
        Bitmap bitmap = GRAPHICS.createBitmap(8, 4, true, Color2.blue);
        Bitmap half = bitmap.scale(0.5);
        assertEquals(4, half.getWidth());
        assertEquals(2, half.getHeight());
        assertArrayEquals(new double[] {0, 0, 255, 255}, pixel(half, 2, 1));
        Bitmap crop = ramp().crop(2, 1, 2, 1);
        assertEquals(2, crop.getWidth());
        assertArrayEquals(new double[] {200, 100, 0, 255}, pixel(crop, 0, 0));
    }

    @Test
    void coloursConvertBetweenRgbAndHsv() {
        // Pure red maps to hue 0 with full saturation and value; hue 1/3 is pure green; value 0.5
        // gives 0.5 × 255 = 127.5, which becomes 0x80.
        float[] hsv = Color2.rgbToHsv(255, 0, 0, null);
        assertArrayEquals(new float[] {0f, 1f, 1f}, hsv);
        assertEquals(0xff00ff00, Color2.hsvToRgb(1f / 3f, 1f, 1f));
        assertEquals(0xff808080, Color2.hsvToRgb(0f, 0f, 0.5f));
        // alpha, blue, green, red
        assertEquals("80030201", Color2.fromArgb(1, 2, 3, 128).toHexString());
        // Channels on a 0..1 scale are multiplied by 255, so 0.5 becomes 128, matching the second
        // argument of fromArgb.
        assertEquals(Color2.fromArgb(255, 128, 0, 255), Color2.fromChannels(1.0, 0.5, 0.0, 1.0));
    }

    @Test
    void gradientsInterpolateInHsvAndHoldTheirEnds() {
        // The first stop is red with alpha 0 and the last is opaque blue, so the hue and alpha
        // paths can be read separately in the results.
        Gradient gradient = Gradient.fromStops(
                Gradient.createStop(0.0, Color2.fromArgb(255, 0, 0, 0)),
                Gradient.createStop(1.0, Color2.blue));
        double[] rgba = new double[4];
        assertTrue(gradient.encode(0.5, rgba));
        // half way from red (hue 0) to blue (hue 2/3) is green; alpha is linear
        assertArrayEquals(new double[] {0, 255, 0, 128}, rgba);
        // Positions below 0 and above 1 give exactly the first and last stop colours, with no
        // extrapolation.
        gradient.encode(-1, rgba);
        assertArrayEquals(new double[] {255, 0, 0, 0}, rgba);
        gradient.encode(2, rgba);
        assertArrayEquals(new double[] {0, 0, 255, 255}, rgba);

        Gradient.spectrum.encode(0.5, rgba);
        assertArrayEquals(new double[] {128, 128, 128, 255}, rgba);
    }
}

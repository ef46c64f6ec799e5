/*
 * Checks the cell samplers on small synthetic grids: a CellTest fills a value array for cell x,y
 * and returns whether that cell has data, and samplers wrap other samplers. EAST_RISING is the
 * shared source; hillshade turns its heights into a light value in values[0], encodeTerrain
 * colours a sampler's value into RGBA through a gradient, and hsbBlend mixes two RGBA samplers.
 * read asserts that a cell has data before its RGBA is used, so a failing accept names the cell
 * instead of showing up as zeros.
 */
package dk.garsanix.nanomap.shading;

import dk.garsanix.nanomap.geom.CellTest;
import dk.garsanix.nanomap.geom.Color2;
import dk.garsanix.nanomap.geom.Gradient;
import dk.garsanix.nanomap.geom.ScaledSize;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Hillshade, HSB blend, palette and terrain-to-RGB samplers, joined as cache/DemRenderer
 * joins them (hillshade to a grey gradient, blended into the coloured elevation by brightness).
 */
class ShadingJobsTest {

    /** 5 x 5 cells of a plane rising 10 per cell to the east; no data outside. */
    private static final CellTest EAST_RISING = (x, y, values) -> {
        // Bounds 0..4 make the 5 by 5 grid; returning false is how a sampler reports no data.
        if (x < 0 || y < 0 || x > 4 || y > 4)
            return false;
        // Height depends on x only, e.g. x = 2 gives 20, so the slope runs purely east-west.
        values[0] = 10.0 * x;
        return true;
    };

    private static double[] read(CellTest sampler, int x, int y) {
        // Red, green, blue and alpha slots, starting at 0.
        double[] rgba = new double[4];
        assertTrue(sampler.accept(x, y, rgba), "reads " + x + "," + y);
        return rgba;
    }

    @Test
    void hillshadeBlendedIntoTheColouredElevation() {
        // altitude 80, light from the west onto a 45 degree slope facing west (cell size 0.1)
        CellTest shade = Samplers.encodeTerrain(Hillshades.hillshade(EAST_RISING, 80, 270, 0.1), Gradient.spectrum);
        // Both stops are red, so every height maps to pure red: hue 0, full saturation, full
        // brightness.
        Gradient ramp = Gradient.fromStops(Gradient.createStop(0, Color2.red), Gradient.createStop(100, Color2.red));
        CellTest colour = Samplers.encodeTerrain(EAST_RISING, ramp);
        CellTest blend = Samplers.hsbBlend(colour, shade, 0f, 0f, 1f);

        // The sun is 10 degrees from the zenith and the slope tilts 45 degrees toward it, so light
        // meets the normal at 45 - 10 = 35 degrees.
        double light = Math.cos(Math.toRadians(35));
        // Rounded to a byte: cos 35 is about 0.819, times 255 is 208.9, plus 0.5 truncates to 209.
        int grey = (int) (light * 255 + 0.5);
        assertArrayEquals(new double[] {grey, grey, grey, 255}, read(shade, 2, 2));
        // hue and saturation from the colour, brightness the geometric mean of both
        double brightness = Math.sqrt(1.0 * Color2.rgbToHsv(grey, grey, grey, null)[2]);
        double[] rgba = read(blend, 2, 2);
        // 0.905 times 255 is 230.9, plus 0.5 truncates to 231; green and blue stay 0 because
        // saturation stays full.
        assertEquals((int) ((float) brightness * 255 + 0.5f), rgba[0]);
        assertEquals(0, rgba[1]);
        assertEquals(0, rgba[2]);
    }

    @Test
    void hillshadeFollowsTheLightDirection() {
        // Reused across the four calls below; only values[0] is compared.
        double[] value = new double[2];
        // the slope faces west: light from the west, east, north, and flat ground
        assertTrue(Hillshades.hillshade(EAST_RISING, 80, 270, 0.1).accept(2, 2, value));
        assertEquals(Math.cos(Math.toRadians(35)), value[0], 1e-9);
        // Light from the east falls on the back of the slope: 45 + 10 = 55 degrees.
        Hillshades.hillshade(EAST_RISING, 80, 90, 0.1).accept(2, 2, value);
        assertEquals(Math.cos(Math.toRadians(55)), value[0], 1e-9);
        // From the north the light is square to the slope's facing, so the two tilts multiply: cos
        // 10 times cos 45.
        Hillshades.hillshade(EAST_RISING, 80, 0, 0.1).accept(2, 2, value);
        assertEquals(Math.cos(Math.toRadians(10)) * Math.cos(Math.toRadians(45)), value[0], 1e-9);
        CellTest flat = (x, y, values) -> {
            values[0] = 7;
            return true;
        };
        // Flat ground gets cos of the 10 degree zenith angle whatever the azimuth, here 123.
        Hillshades.hillshade(flat, 80, 123, 0.1).accept(0, 0, value);
        assertEquals(Math.cos(Math.toRadians(10)), value[0], 1e-9);
    }

    @Test
    void hillshadeHasNoDataAtTheEdgeUnlessTheSourceIsClipped() {
        double[] value = new double[2];
        // Cell 0,2 needs its western neighbour at x = -1, which has no data, so the shade has none
        // either.
        assertFalse(Hillshades.hillshade(EAST_RISING, 80, 270, 0.1).accept(0, 2, value));
        // Clipping the source to the 5 by 5 grid gives the edge cell a shade value.
        CellTest clipped = Colorizers.clip(EAST_RISING, ScaledSize.of(0, 0, 5, 5));
        assertTrue(Hillshades.hillshade(clipped, 80, 270, 0.1).accept(0, 2, value));
        // the west column repeats the edge, which halves the slope: tan = 0.1 / 8 * 40
        assertEquals(Math.atan(0.1 / 8 * 40), Math.acos(value[0]) + Math.toRadians(10), 1e-9);
    }

    @Test
    void paletteLooksUpTheIndexAndRejectsIndicesOutsideIt() {
        // Rows 0..2 hold red, green and blue and row 3 alpha; column i is palette entry i, so
        // there are three entries.
        byte[][] luts = {
                {10, 20, (byte) 200},
                {11, 21, 0},
                {12, 22, 0},
                {(byte) 255, (byte) 255, (byte) 128}};
        // The index is the column, so x picks the palette entry.
        Component index = (x, y, rgba, c) -> {
            rgba[c] = x;
            return true;
        };
        CellTest palette = Colorizers.palette(luts, index);
        // Entry 2; bytes read unsigned, so (byte) 200 gives red 200 and (byte) 128 gives alpha
        // 128.
        assertArrayEquals(new double[] {200, 0, 0, 128}, read(palette, 2, 0));
        assertArrayEquals(new double[] {20, 21, 22, 255}, read(palette, 1, 0));
        // Index 3 is past the three entries, so the cell reports no data.
        assertFalse(palette.accept(3, 0, new double[4]));
    }

    @Test
    void greyAndRgbaChannelsRescaleTheirComponents() {
        // Value 100 + 10x, with data only for x below 10.
        Component elevation = (x, y, rgba, c) -> {
            rgba[c] = 100 + 10 * x;
            return x < 10;
        };
        CellTest grey = Colorizers.gray(Colorizers.rescale(100, 200, elevation));
        // Rescaling 100..200 onto 0..255: x = 5 gives 150, halfway, so 127.5, not rounded.
        assertArrayEquals(new double[] {127.5, 127.5, 127.5, 255}, read(grey, 5, 0), 1e-9);
        // x = 10 has no data in the component, and gray passes that on.
        assertFalse(grey.accept(10, 0, new double[4]));
        // a 0..255 range passes through, an empty range is fully on
        CellTest rgba = Colorizers.rgba(Colorizers.rescale(0, 255, elevation), Colorizers.rescale(5, 5, elevation),
                Colorizers.full, Colorizers.full);
        // x = 3 gives 130: the 0..255 range keeps it, the empty 5..5 range gives 255, and full
        // fills blue and alpha with 255.
        assertArrayEquals(new double[] {130, 255, 255, 255}, read(rgba, 3, 0));
    }

    @Test
    void terrainEncodingSkipsCellsWithoutData() {
        CellTest encoded = Samplers.encodeTerrain(EAST_RISING, Gradient.spectrum);
        double[] rgba = {1, 2, 3, 4};
        // x = 7 is outside EAST_RISING, so accept returns false without writing to the array.
        assertFalse(encoded.accept(7, 0, rgba));
        assertArrayEquals(new double[] {1, 2, 3, 4}, rgba);
    }
}

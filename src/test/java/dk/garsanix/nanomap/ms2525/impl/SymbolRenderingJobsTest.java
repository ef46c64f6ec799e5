package dk.garsanix.nanomap.ms2525.impl;

import dk.garsanix.nanomap.geom.Bitmap;
import dk.garsanix.nanomap.graphics.Graphic;
import dk.garsanix.nanomap.ms2525.MS2525SymbolCode;
import dk.garsanix.nanomap.ms2525.Rule;
import dk.garsanix.nanomap.ms2525.RuleCustomizer;
import dk.garsanix.nanomap.ms2525.RuleType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * Render a symbol to an image and to a vector graphic ({@link SymbolOptions} → {@link Ms2525SymbolFactory}
 * → the layers and stylers).
 */
class SymbolRenderingJobsTest {

    private static double[] pixel(Bitmap image, int x, int y) {
        double[] values = new double[4];
        image.getSampler().accept(x, y, values);
        return values;
    }

    /** A customizer whose one rule applies to every code. */
    private static RuleCustomizer only(final Rule rule) {
        return new RuleCustomizer() {
            public Rule findOne(MS2525SymbolCode code) {
                return rule;
            }

            public List<Rule> findAll(MS2525SymbolCode code) {
                return Collections.singletonList(rule);
            }

            public String getHash() {
                return "";
            }
        };
    }

    @Test
    void renderImageDrawsTheFallbackSymbolAndAppendsBoundsAndAnchorRow_blankSidcPicksTheFallback() {
        // every SIDC normalises to "" (blank templates): the classifiers fail on it and the factory falls back to
        // the fallback symbol, whose library drawing (a blank name) is empty: the whole drawing area is drawn
        SymbolOptions options = SymbolOptions.create(MS2525SymbolCode.valueOf("SFGPUCI----D---"), null);
        options.setSize(40);
        Bitmap image = options.renderImage();
        assertEquals(40, image.getWidth());
        assertEquals(41, image.getHeight());
        // the extra row holds -minX, -minY, maxX, maxY of the shape and the anchor, relative to the anchor
        assertArrayEquals(new double[] {0, 0, 20, 255}, pixel(image, 0, 40));
        assertArrayEquals(new double[] {0, 0, 20, 255}, pixel(image, 1, 40));
        assertArrayEquals(new double[] {0, 0, 20, 255}, pixel(image, 2, 40));
        assertArrayEquals(new double[] {0, 0, 20, 255}, pixel(image, 5, 40));

        Graphic graphic = options.createGraphic();
        assertEquals(-20, graphic.getBounds().getMinX(), 1e-9);
        assertEquals(20, graphic.getBounds().getMaxY(), 1e-9);
        assertEquals(20, graphic.getAnchor().getX(), 1e-9);

        // options without a symbol code fall back to the same symbol
        SymbolOptions noCode = SymbolOptions.create(null, null);
        noCode.setSize(40);
        assertEquals(-20, noCode.createGraphic().getBounds().getMinX(), 1e-9);
    }

    @Test
    void replaceRuleDrawsTheRulesIconWithItsShadowPadding(@TempDir Path dir) throws Exception {
        File icon = dir.resolve("icon.png").toFile();
        BufferedImage red = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
        red.setRGB(10, 10, 0xffff0000);
        ImageIO.write(red, "png", icon);
        Rule rule = Rule.fromFiles(RuleType.REPLACE, "", "", icon, icon, "");
        SymbolOptions options = SymbolOptions.create(MS2525SymbolCode.valueOf("x"), only(rule));
        options.setSize(20);

        // the shadow of a filled symbol pads the icon by 5% of its size on each side
        Graphic filled = options.createBaseGraphic();
        assertEquals(22, filled.toImage().getWidth());
        assertEquals(11, filled.getAnchor().getX(), 1e-9);
        assertEquals(-11, filled.getBounds().getMinX(), 1e-9);
        assertEquals(11, filled.getBounds().getMaxX(), 1e-9);
        assertArrayEquals(new double[] {255, 0, 0, 255}, pixel(filled.toImage(), 11, 11));

        options.setEnabled(false);
        Graphic plain = options.createBaseGraphic();
        assertEquals(20, plain.toImage().getWidth());
        assertEquals(10, plain.getAnchor().getY(), 1e-9);
        assertArrayEquals(new double[] {255, 0, 0, 255}, pixel(plain.toImage(), 10, 10));
    }

    @Test
    void optionsRejectMissingStyleAndSize() {
        SymbolOptions options = SymbolOptions.create(MS2525SymbolCode.valueOf("x"), null);
        assertThrows(IllegalArgumentException.class, () -> options.setSize(0));
        assertThrows(IllegalArgumentException.class, () -> options.setStyleSchema(null));
        assertThrows(IllegalArgumentException.class, () -> options.setTextStyle(null));
    }
}

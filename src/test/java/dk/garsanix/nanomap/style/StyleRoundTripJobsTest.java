/*
 * Checks FixedStyle's binary round trip through write and read, its text form through
 * getTextualRepresentation and derive, and the font and stroke parsers. STYLE is the shared
 * fixture with all five fields set; binaryCopy writes a style to a byte array and reads it back,
 * so any field dropped or misread shows as a difference from the original.
 */
package dk.garsanix.nanomap.style;

import dk.garsanix.nanomap.geom.FontSpec;
import org.junit.jupiter.api.Test;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

/**
 * A style's binary and text round trip (style.FixedStyle). The text keys of strokes and
 * fonts are blank strings, so the text test covers the colours, which are all that travel.
 */
class StyleRoundTripJobsTest {

    /**
     * Fill colour Color(1, 2, 3, 4) has alpha 4; the stroke has width 3, miter limit 4, dash 5 on
     * and 2 off, and phase 1.
     */
    private static final FixedStyle STYLE = new FixedStyle(new Color(10, 20, 30),
            new BasicStroke(3f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL, 4f, new float[] {5f, 2f}, 1f),
            new Color(1, 2, 3, 4), new Color(200, 100, 50), FontSpec.of(Font.SERIF, Font.BOLD | Font.ITALIC));

    private static FixedStyle binaryCopy(FixedStyle style) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // write and read are static and share one field order; reading starts at the first byte
        // written.
        FixedStyle.write(new DataOutputStream(bytes), style);
        return FixedStyle.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    }

    @Test
    void binaryFormKeepsTheStyleAndTextFormItsColoursSinceStrokeAndFontKeysAreBlank() throws IOException {
        FixedStyle copy = binaryCopy(STYLE);
        // The whole style must be equal, then the stroke and the font style are checked one by
        // one.
        assertEquals(STYLE, copy);
        assertEquals(STYLE.getLineStroke(), copy.getLineStroke());
        assertEquals(Font.BOLD | Font.ITALIC, copy.getFontStyle());

        // DEFAULT is the base, so fields the text leaves out keep DEFAULT's values; only colours
        // are compared.
        FixedStyle derived = FixedStyle.DEFAULT.derive(STYLE.getTextualRepresentation());
        assertEquals(STYLE.getLineColor(), derived.getLineColor());
        assertEquals(STYLE.getFillColor(), derived.getFillColor());
        // Alpha travels in the text form too: 4, not opaque 255.
        assertEquals(4, derived.getFillColor().getAlpha());
        assertEquals(STYLE.getFontColor(), derived.getFontColor());
    }

    @Test
    void derivingAStyleFromItsOwnTextOrNothingGivesTheSameStyle() {
        // derive returns the same instance when the text changes nothing, for null and for text
        // without a usable key=value pair.
        assertSame(STYLE, STYLE.derive(STYLE.getTextualRepresentation()));
        assertSame(STYLE, STYLE.derive(null));
        assertSame(STYLE, STYLE.derive("no pair;:;=1"));
        // DEFAULT's text does change STYLE, at least its line colour.
        FixedStyle other = STYLE.derive(FixedStyle.DEFAULT.getTextualRepresentation());
        assertNotEquals(STYLE, other);
        assertEquals(FixedStyle.DEFAULT.getLineColor(), other.getLineColor());
    }

    @Test
    void missingColoursAndStrokesStayMissingInBinary() throws IOException {
        // The new dash, 1 on and 1 off, must survive the binary copy while the font colour keeps
        // STYLE's value.
        FixedStyle dashed = (FixedStyle) STYLE.setStrokeDash(new float[] {1f, 1f});
        FixedStyle copy = binaryCopy(dashed);
        assertEquals(STYLE.getFontColor(), copy.getFontColor());
        assertArrayEquals(new float[] {1f, 1f}, ((BasicStroke) copy.getLineStroke()).getDashArray());
        // All five fields null; each comes back null rather than a default.
        FixedStyle bare = binaryCopy(new FixedStyle(null, null, null, null, null));
        assertNull(bare.getFontColor());
        assertNull(bare.getLineColor());
        assertNull(bare.getLineStroke());
        assertNull(bare.getLabelFont());
    }

    @Test
    void fontFamiliesResolveWhateverTheirCaseAndKeepTheBaseStyle() {
        FontSpec base = FontSpec.of("none", Font.BOLD);
        // The name is trimmed and matched ignoring case to Font.SERIF; with the other two
        // arguments null the base's bold is kept.
        FontSpec font = FontSpecParser.fontOf("  SERIF ", null, null, base);
        assertEquals(Font.SERIF, font.family());
        assertEquals(Font.BOLD, font.style());
        // With no family at all the base comes back equal.
        assertEquals(base, FontSpecParser.fontOf(null, null, null, base));
    }

    @Test
    void strokeValuesFallBackToTheBaseStrokeAndBadValuesGiveNone() {
        // Width 2, square caps, round joins, miter limit 6, no dash, phase 0.
        BasicStroke base = new BasicStroke(2f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND, 6f, null, 0f);
        // In the expected stroke the given 0.5 ends as miter limit 1 and 1.5 as the dash phase;
        // width, caps and joins come from the base.
        BasicStroke stroke = StrokeCodec.parseStroke(null, null, null, "0.5", null, "1.5", base);
        assertEquals(new BasicStroke(2f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND, 1f, null, 1.5f), stroke);
        // An unparsable phase gives no stroke at all, not the base.
        assertNull(StrokeCodec.parseStroke(null, null, null, null, null, "x", base));
    }
}

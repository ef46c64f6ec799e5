/*
 * Builds Element2 trees by hand and checks how values are formatted and read back. Text, numbers
 * and parsed values become child values that getChildValues, getValue, getRootValue and
 * formattedText read.
 */
package dk.garsanix.nanomap.markup;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

/**
 * Markup parsing. The parser's delimiters are blank, so no text tokenizes into
 * elements; these tests cover the element tree that the parser builds and its value parsing.
 */
class MarkupParsingTest {

    @Test
    void elementTreeGivesRootValueAndChildValues_namesBlank() {
        Element2 root = new Element2("").addText("a").addFormattedNumber(2.5, 2);
        Element2 top = new Element2("Top").addChild(root).addNumber(3);

        assertSame(root, top.findChild(""));
        // The child at index 0 is root, and its values "a" and "2.50" join into "a2.50"; index 1
        // is the number 3, and an element without children gives null.
        assertEquals("a2.50", top.getRootValue());
        assertEquals("3", top.getValue(1));
        assertNull(top.getValue(2));
        assertNull(new Element2("x").getRootValue());
        assertArrayEquals(new String[] { "a", "2.50" }, root.getChildValues());
    }

    @Test
    void numbersKeepAtLeastTheirDecimals() {
        Element2 e = new Element2("n").addNumber(2.5).addFormattedNumber(2, 2).addFormattedNumber(1.0 / 8, 1);

        // The decimals argument is a minimum: 2 with 2 becomes "2.00", while 1/8 with 1 keeps all
        // of "0.125".
        assertArrayEquals(new String[] { "2.5", "2.00", "0.125" }, e.getChildValues());
    }

    @Test
    void parsedValuesStayQuotedText_delimitersBlank() {
        // parseValue trims "  12.5 " to "12.5"; formattedText writes the name and then each value
        // in double quotes.
        Element2 e = new Element2("v").parseValue("  12.5 ").parseValue("name");

        assertArrayEquals(new String[] { "12.5", "name" }, e.getChildValues());
        assertEquals("v\"12.5\"\"name\"", e.formattedText());
    }
}

/*
 * A SAX element handler that builds a DocumentRoot from the attributes of the child element it
 * meets, then hands that element's content to a DrawingElementHandler. Attribute names come from a
 * static table decoded once at class load. Callers read the built shape through getShape after
 * parsing, and it stays null until startChild runs.
 */
package dk.garsanix.nanomap.ms2525.impl;

import dk.garsanix.nanomap.scene.CentralMeridianProjection;
import dk.garsanix.nanomap.scene.DocumentRoot;
import dk.garsanix.nanomap.scene.DrawingElementHandler;
import dk.garsanix.nanomap.scene.StyleEntries;
import dk.garsanix.nanomap.scene.TransformParser;
import dk.garsanix.nanomap.scene.ValueParser;
import dk.garsanix.nanomap.geom.Affine;
import dk.garsanix.nanomap.xml.BaseElementHandler;
import dk.garsanix.nanomap.xml.ElementHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class ElementParser
    extends BaseElementHandler {
    private DocumentRoot shape;
    /**
     * Index use below: 3 and 4 give the integer sizes, 5 the affine transform, 2 the projection
     * with entry 0 as its default, and 1 an optional radius.
     */
    private static final String[] attributeNames = { decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

    // Reverses the XOR masking applied to the string literals.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        // Each char is XORed with a key chosen by its position modulo 5, so the key repeats every
        // five chars and applying it twice returns the input.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 117;
                    break;
                case 1:
                    key = 62;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 14;
                    break;
                default:
                    key = 50;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    DocumentRoot getShape() {
        return this.shape;
    }

    public ElementHandler startChild(String namespaceURI, String localname, String name, Attributes atts)
        throws SAXException {
        int width = ValueParser.parseInt(requireAttribute(atts, attributeNames[3]));
        int height = ValueParser.parseInt(requireAttribute(atts, attributeNames[4]));
        StyleEntries styles = StyleEntries.fromAttributes(atts);
        Affine translation = TransformParser.parseAffine(getAttributeOrDefault(atts, attributeNames[5], null));
        CentralMeridianProjection gate = CentralMeridianProjection.parse(getAttributeOrDefault(atts, attributeNames[2], attributeNames[0]));
        this.shape = new DocumentRoot(width, height, styles, translation, gate);
        // Without this attribute, setRadius is never called.
        String radius = getAttributeOrDefault(atts, attributeNames[1], null);
        if (radius != null) {
            this.shape.setRadius(ValueParser.parseRadius(radius));
        }

        return new DrawingElementHandler(this.shape, this.shape, null);
    }
}

package dk.garsanix.nanomap.ms2525.impl;

import dk.garsanix.nanomap.drawing.BorderStyle;
import dk.garsanix.nanomap.drawing.Drawing;
import dk.garsanix.nanomap.drawing.DrawingElementHandler;
import dk.garsanix.nanomap.drawing.ShapeTransform;
import dk.garsanix.nanomap.drawing.ValueParser;
import dk.garsanix.nanomap.graphics.Translation;
import dk.garsanix.nanomap.xml.BaseElementParser;
import dk.garsanix.nanomap.xml.ElementHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class ElementParser
    extends BaseElementParser {
    private Drawing shape;
    private static final String[] attributeNames = { decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

    // Reverses the XOR masking applied to the string literals.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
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

    Drawing getShape() {
        return this.shape;
    }

    public ElementHandler parseElement(String namespaceURI, String localname, String name, Attributes atts)
        throws SAXException {
        int width = ValueParser.parseInt(getAttribute(atts, attributeNames[3]));
        int height = ValueParser.parseInt(getAttribute(atts, attributeNames[4]));
        ShapeTransform transform = ShapeTransform.fromAttributes(atts);
        Translation translation = ValueParser.parseTranslation(getAttributeOrDefault(atts, attributeNames[5], null));
        BorderStyle bs = BorderStyle.parse(getAttributeOrDefault(atts, attributeNames[2], attributeNames[0]));
        this.shape = new Drawing(width, height, transform, translation, bs);
        String radius = getAttributeOrDefault(atts, attributeNames[1], null);
        if (radius != null) {
            this.shape.setRadius(ValueParser.parseRadius(radius));
        }

        DrawingElementHandler box = new DrawingElementHandler(this.shape, this.shape, null);

        return box;
    }
}

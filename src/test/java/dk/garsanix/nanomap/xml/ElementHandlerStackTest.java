/*
 * Runs a SAX parse through ElementStackHandler. The root handler hands the document element to a
 * DocHandler, which records events in order in seen. DocHandler gives name and item children their
 * own text handlers and returns null for any other child. When a child element ends, the handler
 * that took it is passed to endChild. That handler is a text handler for name and item elements;
 * for an unhandled element it is DocHandler itself.
 */
package dk.garsanix.nanomap.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.jupiter.api.Test;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** The XML element-handler stack. */
class ElementHandlerStackTest {

    /** Element handler of the document element: text children are collected, other children are skipped. */
    static class DocHandler extends BaseElementHandler {
        /**
         * Text, attribute and end events in the order the parse delivers them.
         */
        final List<String> seen = new ArrayList<>();

        @Override
        public ElementHandler startChild(String nsuri, String localName, String qName, Attributes atts) throws SAXException {
            if (qName.equals("name"))
                return new TextElementHandler();
            // An item records its required id when it starts, so the id comes before the item's
            // text.
            if (qName.equals("item"))
                return new TextElementHandler() {
                    @Override
                    public void onStart(String nsuri, String localName, String qName, Attributes atts) throws SAXException {
                        super.onStart(nsuri, localName, qName, atts);
                        seen.add("id=" + requireAttribute(atts, "id"));
                    }
                };
            // Returning null leaves the element unhandled. As the first test shows, its children
            // are then offered to this same handler.
            return null;
        }

        @Override
        public void endChild(String nsuri, String localName, String qName, ElementHandler handler) {
            // For an unhandled child such as skip, the handler passed back is not a text handler,
            // so its end is recorded as end:skip.
            seen.add(handler instanceof TextElementHandler ? ((TextElementHandler) handler).getText() : "end:" + qName);
        }
    }

    private static DocHandler parse(String xml) throws Exception {
        final DocHandler doc = new DocHandler();
        // The stack's root handler receives the document element as its child, so it returns the
        // DocHandler for it.
        BaseElementHandler root = new BaseElementHandler() {
            @Override
            public ElementHandler startChild(String nsuri, String localName, String qName, Attributes atts) {
                return doc;
            }
        };
        SAXParserFactory.newInstance().newSAXParser().parse(
                new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
                new ElementStackHandler(root, new ParseListener() { }));
        return doc;
    }

    @Test
    void handlersReceiveTheirElementsTextAndEnds() throws Exception {
        // name gives alpha. The name inside skip gives beta, then skip ends. The item gives id=7,
        // then its text x.
        DocHandler doc = parse("<doc><name>alpha</name><skip><name>beta</name></skip><item id=\"7\">x</item></doc>");

        // children of an unhandled element go to the nearest handler, which then sees the element's end
        assertEquals(List.of("alpha", "beta", "end:skip", "id=7", "x"), doc.seen);
    }

    @Test
    void handlerFailureStopsTheParseWithItsCause() {
        // The item has no id attribute, so requireAttribute fails. The parse ends with a
        // SAXException whose cause is that handler's SAXException.
        SAXException e = assertThrows(SAXException.class, () -> parse("<doc><item>x</item></doc>"));

        assertInstanceOf(SAXException.class, e.getCause());
    }
}

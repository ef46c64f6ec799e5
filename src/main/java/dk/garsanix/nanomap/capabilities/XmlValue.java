/*
 * Wraps the text content of XML elements: parseElements selects the nodes matching a fixed element
 * name under a document's root element and turns each one's text content into an XmlValue, keeping
 * the order in which the nodes were selected. The element name is computed once by the static
 * initializer, so it is set before parseElements can run.
 */
package dk.garsanix.nanomap.capabilities;

import dk.garsanix.nanomap.util.XmlIo;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class XmlValue {

    private String text;

    public XmlValue(String text) {
        this.text = text;
    }

    /**
     * Returns an empty list when no element matches; getTextContent concatenates the text of all
     * descendants, so nested markup inside an element becomes one flat string.
     */
    static List<XmlValue> parseElements(Document doc) {
        List<XmlValue> result = new ArrayList<XmlValue>();

        List<Node> elements = XmlIo.selectNodes(doc.getDocumentElement(),
                                                   elementName);
        for (int i = 0; i < elements.size(); ++i) {
            result.add(new XmlValue(elements.get(i).getTextContent()));
        }

        return result;
    }

    /**
     * Set once by the static block, which XORs each character of a single string with one of five
     * keys chosen by position modulo 5, then interns and stores the result.
     */
    private static final String elementName;
    // Decodes the element name
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int pos = 0;
        int end = length;
        char[] buffer = chars;
        int state;
        if (length == 1) {
            state = 0;
        } else {
            state = 1;
        }
        while (true) {
            if (state == 0) {
                char[] work = buffer;
                int at = pos;
                while (true) {
                    char c = work[at];
                    int key;
                    switch (pos % 5) {
                        case 0:
                            key = 33;
                            break;
                        case 1:
                            key = 55;
                            break;
                        case 2:
                            key = 50;
                            break;
                        case 3:
                            key = 83;
                            break;
                        default:
                            key = 122;
                            break;
                    }
                    work[at] = (char) (c ^ key);
                    pos++;
                    if ((end = end) != 0) {
                        break;
                    }
                    work = buffer;
                    at = end;
                }
                state = 1;
                continue;
            }
            if ((end = end) <= pos) {
                String value = new String(buffer).intern();
                int last = end;
                elementName = value;
                break;
            }
            state = 0;
        }
    }
}

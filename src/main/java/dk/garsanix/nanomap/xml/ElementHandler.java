/*
 * Contract the stack handler drives for one element: setListener and onStart when it opens,
 * characters while it is on top, startChild and endChild for nested elements, then onEnd.
 */
package dk.garsanix.nanomap.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public interface ElementHandler
{
	void setListener(ParseListener listener);

	void onStart(String nsuri, String localName, String qName, Attributes atts) throws SAXException;
	void onEnd(String nsuri, String localName, String qName) throws SAXException;
	ElementHandler startChild(String nsuri, String localName, String qName, Attributes atts) throws SAXException;
	void endChild(String nsuri, String localName, String qName, ElementHandler handler) throws SAXException;
	void characters(char[] chars, int from, int len) throws SAXException;
}

/*
 * Collects an element's character data into a buffer that onStart resets, so getText returns all
 * text since the element opened, including text from children that have no handler of their own.
 */
package dk.garsanix.nanomap.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TextElementHandler extends BaseElementHandler
{
	private StringBuilder buffer;

	@Override
	public void onStart(final String nsuri, final String localName, final String qName, final Attributes atts) throws SAXException
	{
		buffer = new StringBuilder();
	}

	@Override
	public final void characters(final char[] chars, final int from, final int len) throws SAXException
	{
		buffer.append(chars, from, len);
	}

	public String getText()
	{
		return buffer.toString();
	}
}

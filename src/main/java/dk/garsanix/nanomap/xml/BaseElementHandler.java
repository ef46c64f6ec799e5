/*
 * Gives element handlers a do-nothing default for every callback, so a subclass overrides only the
 * events it needs. It also offers attribute helpers that throw a SAXException when a required
 * attribute is absent. Because startChild returns null, the stack handler keeps sending a child
 * element's events to this same handler.
 */
package dk.garsanix.nanomap.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class BaseElementHandler implements ElementHandler
{
	private ParseListener listener;
	/**
	 * Message fragments built once at class load and joined around the attribute name in the
	 * exceptions thrown below.
	 */
	private static final String[] strings;

	// Decodes the encoded message strings.
	static
	{
		final String[] encoded = { "", "", "", "" };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++)
		{
			final char[] chars = encoded[n].toCharArray();
			// Each char is XORed with one of five keys, chosen by its index modulo 5.
			for (int i = 0; i < chars.length; i++)
			{
				final int key;
				switch (i % 5)
				{
					case 0:
						key = 93;
						break;
					case 1:
						key = 52;
						break;
					case 2:
						key = 127;
						break;
					case 3:
						key = 44;
						break;
					default:
						key = 102;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			strings[n] = new String(chars).intern();
		}
	}

	public void setListener(final ParseListener listener)
	{
		this.listener = listener;
	}

	public void onStart(final String nsuri, final String localName, final String qName, final Attributes atts) throws SAXException
	{
	}

	public void onEnd(final String nsuri, final String localName, final String qName) throws SAXException
	{
	}

	public ElementHandler startChild(final String nsuri, final String localName, final String qName, final Attributes atts) throws SAXException
	{
		// Null means no new handler, so this one stays on top and receives the child's characters
		// and its endChild call.
		return null;
	}

	public void endChild(final String nsuri, final String localName, final String qName, final ElementHandler handler) throws SAXException
	{
	}

	public void characters(final char[] chars, final int from, final int len) throws SAXException
	{
	}

	protected String requireAttribute(final Attributes atts, final String attName) throws SAXException
	{
		// getValue(String) matches the qualified name, so a prefixed attribute must be requested
		// with its prefix.
		final String val = atts.getValue(attName);
		if (val == null)
			throw new SAXException(strings[0] + attName + strings[1]);
		return val;
	}

	protected String requireLocalNameAttribute(final Attributes atts, final String attName) throws SAXException
	{
		String val = null;
		// Compares local names only, ignoring namespace; if several attributes share the local
		// name, the last one found wins.
		for (int i = 0; i < atts.getLength(); i++)
			if (atts.getLocalName(i).equals(attName))
				val = atts.getValue(i);
		if (val == null)
			throw new SAXException(strings[2] + attName + strings[3]);
		return val;
	}

	protected static String getAttributeOrDefault(final Attributes atts, final String attName, final String defaultVal)
	{
		final String val = atts.getValue(attName);
		return val == null ? defaultVal : val;
	}
}

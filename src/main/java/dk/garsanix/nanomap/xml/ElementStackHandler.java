/*
 * Adapts SAX events to a stack of ElementHandlers. Each opening element is offered to the top
 * handler's startChild, and any returned handler is started and pushed with the depth it opened
 * at. A closing element ends and pops the top handler only when that handler owns the depth, then
 * calls endChild on the new top. Handler errors are logged with their location and rethrown as
 * SAXException.
 */
package dk.garsanix.nanomap.xml;

import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.log.Log;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class ElementStackHandler extends DefaultHandler
{
	private final Stack<HandlerEntry> stack = new Stack<>();
	private static final Log logger = Scheduler.getLogger(ElementStackHandler.class);
	private final ParseListener listener;
	private int depth = 0;
	private Locator locator;
	private static final String[] strings;

	// Decodes the encoded message strings.
	static
	{
		final String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++)
		{
			final char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++)
			{
				final int key;
				switch (i % 5)
				{
					case 0:
						key = 74;
						break;
					case 1:
						key = 19;
						break;
					case 2:
						key = 64;
						break;
					case 3:
						key = 27;
						break;
					default:
						key = 77;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			strings[n] = new String(chars).intern();
		}
	}

	public ElementStackHandler(final ElementHandler handler, final ParseListener listener)
	{
		this.listener = listener;
		// The root entry gets depth -1, which depth never reaches, so it is never popped and
		// receives endChild for top-level elements.
		stack.push(new HandlerEntry(handler, -1));
	}

	@Override
	public void fatalError(final SAXParseException e)
	{
		Scheduler.getDefaultLogger().log(strings[8] + e.getLineNumber());
	}

	@Override
	public void error(final SAXParseException e) throws SAXException
	{
		Scheduler.getDefaultLogger().log(strings[0] + e.getLineNumber());
	}

	@Override
	public void warning(final SAXParseException e) throws SAXException
	{
		Scheduler.getDefaultLogger().log(strings[9] + e.getLineNumber());
	}

	@Override
	public void setDocumentLocator(final Locator locator)
	{
		this.locator = locator;
	}

	/**
	 * Always ends by throwing, and needs the parser to have called setDocumentLocator, since it
	 * reads the locator's line and system id.
	 */
	private void fail(final Exception cause) throws SAXException
	{
		for (Throwable t = cause.getCause(); t != null; t = t.getCause())
			logger.log(strings[3], t);
		logger.log(strings[7], cause);
		final String msg = strings[1] + locator.getLineNumber() + strings[2] + locator.getSystemId() + strings[6] + cause.getMessage();
		logger.log(msg);
		throw new SAXException(cause.getMessage() + strings[5] + locator.getLineNumber() + strings[4] + locator.getSystemId() + "", cause);
	}

	@Override
	public void startElement(final String nsuri, final String localName, final String qName, final Attributes atts) throws SAXException
	{
		try
		{
			final ElementHandler top = stack.peek().handler;
			final ElementHandler handler = top.startChild(nsuri, localName, qName, atts);
			try
			{
				if (handler != null)
				{
					handler.setListener(listener);
					handler.onStart(nsuri, localName, qName, atts);
					stack.push(new HandlerEntry(handler, depth));
				}
			}
			catch (Exception e)
			{
				throw e;
			}
			// Incremented even when no handler was returned, so elements without their own handler
			// still count toward depth.
			depth++;
		}
		catch (Exception e)
		{
			fail(e);
		}
	}

	@Override
	public void endElement(final String nsuri, final String localName, final String qName) throws SAXException
	{
		try
		{
			// Example: for <a> the handler A is pushed at depth 0 and depth becomes 1; <b> gets no
			// handler, so depth reaches 2. At </b> depth drops to 1, which differs from A's 0, so
			// A stays and A.endChild(b, A) is called. At </a> depth is 0, so A ends, is popped,
			// and the root gets endChild(a, A).
			depth--;
			// Captured before any pop, so endChild receives the closing element's handler, or the
			// top handler itself if the element had none.
			final ElementHandler handler = stack.peek().handler;
			try
			{
				if (stack.peek().depth == depth)
				{
					stack.peek().handler.onEnd(nsuri, localName, qName);
					stack.pop();
				}
			}
			catch (SAXException e)
			{
				throw e;
			}
			stack.peek().handler.endChild(nsuri, localName, qName, handler);
		}
		catch (SAXException e)
		{
			fail(e);
		}
	}

	@Override
	public void characters(final char[] chars, final int from, final int len) throws SAXException
	{
		try
		{
			stack.peek().handler.characters(chars, from, len);
		}
		catch (SAXException e)
		{
			fail(e);
		}
	}
}

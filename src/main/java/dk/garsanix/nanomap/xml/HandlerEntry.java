package dk.garsanix.nanomap.xml;

/**
 * Element handler on the handler stack with the element depth it was pushed at.
 */
final class HandlerEntry
{
	final ElementHandler handler;
	final int depth;

	HandlerEntry(final ElementHandler handler, final int depth)
	{
		this.handler = handler;
		this.depth = depth;
	}
}

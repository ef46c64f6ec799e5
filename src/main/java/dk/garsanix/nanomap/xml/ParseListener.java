package dk.garsanix.nanomap.xml;

/** Call-back passed to element handlers during a parse. */
public interface ParseListener
{
}

/*
 * Named operation that carries a minimum distance value alongside its name.
 */
package dk.garsanix.nanomap.geometry2;

final class BufferOperation extends NamedOperation
{
    final double minDist;

    BufferOperation(String name, double minDist)
    {
        super(name);
        this.minDist = minDist;
    }
}

/*
 * Marker type with no methods, implemented by the named operations.
 */
package dk.garsanix.nanomap.geometry2;

public interface Operation
{
}

/*
 * Declares one operation that writes a converted source point into a caller-supplied target and
 * reports success.
 */
package dk.garsanix.nanomap.math;

import dk.garsanix.nanomap.Unobfuscatable;
import dk.garsanix.nanomap.geo.MutablePoint;
import dk.garsanix.nanomap.geo.Point;

@Unobfuscatable
public interface CoordinateOperation {
	@Unobfuscatable
    public boolean transform(final Point source, MutablePoint target);
}

/*
 * Supplies its paths one at a time to a given consumer.
 */
package dk.garsanix.nanomap.geometry;

import dk.garsanix.nanomap.geo.ParametricPath;
import dk.garsanix.nanomap.util.ItemConsumer;

public interface PathSource {
	void visitPaths(ItemConsumer<ParametricPath> consumer);
}

/*
 * Contract for a tile rendering task: a cost value and a process step drawing into a buffer under
 * mask, region and transform.
 */
package dk.garsanix.nanomap.render;

import dk.garsanix.nanomap.geom.Bitmap;
import dk.garsanix.nanomap.geom.PointTest;
import dk.garsanix.nanomap.math.Transformation;
import dk.garsanix.nanomap.util.IntRegion;

/** bookkeeping interface for tile rendering tasks */
public interface RenderJob {
	long getCost();
	
	boolean process(Bitmap buffer, PointTest mask, IntRegion region, Transformation m2d);
}

package dk.garsanix.nanomap.index;

import dk.garsanix.nanomap.geo.BoundingBox;

/**
 * Index for querying items by their bounding box.
 * 
 * @param <T>
 *            type of elements found in the index
 */
public interface Query<T> {

    /**
     * Finds elements intersecting the given bounding box.
     * 
     * @param bounds
     *            bounding-box to search in
     * 
     * @return elements in the index intersecting the given bounding-box
     */
    Iterable<T> query(BoundingBox bounds);
}

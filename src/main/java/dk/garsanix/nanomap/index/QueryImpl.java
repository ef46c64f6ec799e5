package dk.garsanix.nanomap.index;

import dk.garsanix.nanomap.geo.BoundingBox;

import java.util.ArrayList;
import java.util.List;

/**
 * Query scanning all elements of the builder, from the last added to the
 * first.
 * 
 * @param <T>
 *            type of elements stored in the query
 */
class QueryImpl<T> implements Query<T> {

    /** cached parameters of the builder */
    final BuilderImpl<T> builder;

    /** bounds of elements from the builder */
    final BoundingBox coverageBounds;

    QueryImpl(BuilderImpl<T> builder, BoundingBox coverageBounds) {
        this.builder = builder;
        this.coverageBounds = coverageBounds;
    }

    public Iterable<T> query(BoundingBox bounds) {

        List<T> results = new ArrayList<T>();
        for (int i = builder.items.size() - 1; i >= 0; i--) {
            T item = builder.items.get(i);

            BoundingBox itemBounds = builder.boundsOf.apply(item);

            if (bounds.intersects(itemBounds)) {
                results.add(item);
            }
        }

        return results;
    }
}

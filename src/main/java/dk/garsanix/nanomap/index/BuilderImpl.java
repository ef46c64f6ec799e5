package dk.garsanix.nanomap.index;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.BoundsAccumulator;
import dk.garsanix.nanomap.util.Transform;

import java.util.List;

/**
 * Implementation of a query builder.
 * 
 * @param <T>
 *            type of query elements
 */
final class BuilderImpl<T> implements Builder<T> {

    /** method to compute bounds of elements */
    final Transform<T, BoundingBox> boundsOf;

    /** elements of the query */
    final List<T> items;

    /** builder of overall bounds */
    final BoundsAccumulator boundsBuilder;

    BuilderImpl(Transform<T, BoundingBox> boundsOf, List<T> items, BoundsAccumulator boundsBuilder) {
        this.boundsOf = boundsOf;
        this.items = items;
        this.boundsBuilder = boundsBuilder;
    }

    public void add(T item) {
        BoundingBox bounds = boundsOf.apply(item);
        if (bounds != null) {
            this.items.add(item);
            this.boundsBuilder.addBounds(bounds);
        }
    }

    public Query<T> build() {

        // compute bounds of the query
        BoundingBox bounds = boundsBuilder.build();

        return new QueryImpl<T>(this, bounds);
    }
}

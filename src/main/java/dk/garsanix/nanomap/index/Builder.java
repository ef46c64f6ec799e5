package dk.garsanix.nanomap.index;

/**
 * Builder of {@link Query}s from indexed elements by their bounding
 * box.
 * 
 * @param <T>
 *            type of index elements
 */
public interface Builder<T> {

    /**
     * Adds an element to the index, if its bounding box is not null.
     * 
     * @param item
     *            element to be added to the index
     */
    void add(T item);

    /**
     * Creates a search index of the elements added to this builder.
     * 
     * @return search index of the elements added to this builder
     */
    Query<T> build();
}

/*
 * Growable array of geometries with a lazily cached combined bounding box. add ignores null and
 * clears the cache, and getBounds rebuilds the cache only when it is asked for.
 */
package dk.garsanix.nanomap.geometry2;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.BoundsAccumulator;
import dk.garsanix.nanomap.util.Filter;
import dk.garsanix.nanomap.util.ItemConsumer;

import java.util.Arrays;

class GeometryList<T extends Geometry>
{
	private T[] items;
    private int count = 0;
    /**
     * Null means not yet computed or stale; it stays null while the list is empty.
     */
    private BoundingBox bounds;

	GeometryList(int initialCapacity)
	{
		items = (T[]) new Geometry[initialCapacity];
	}

	public BoundingBox getBounds()
	{
		if (bounds == null && count > 0) {
            // A single item's own box is reused directly, which skips building an accumulator.
            if (count == 1) {
                bounds = get(0).getBounds();
            } else {
                BoundsAccumulator accumulator = new BoundsAccumulator();
                forEach(new BoundsCollector(this, accumulator));
                bounds = accumulator.build();
            }
		}
		return bounds;
	}

	/**
	 * No check against count: n must stay below size(), or the call returns a stale null slot or
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public T get(int n)
	{
		return items[n];
	}

	public void add(T item)
	{
		if (item != null) {
			ensureCapacity();
			items[count++] = item;
            bounds = null;
		}
	}

	public int size()
	{
		return count;
	}

	public void forEach(ItemConsumer<T> consumer)
	{
		for (int i = 0; i < count; ++i) {
			consumer.accept(items[i]);
		}
	}


	public boolean anyMatch(Filter<T> filter)
	{
		for (int i = 0; i < count; ++i) {
			if (filter.test(items[i])) return true;
		}
		return false;
	}

	private void ensureCapacity()
	{
		if (count >= items.length) {
			// Grows by about half plus one, so a capacity of 4 becomes 7, and a capacity of 0
			// becomes 1 instead of staying empty.
			int newCapacity = 1 + items.length + (items.length >> 1);
			items = Arrays.copyOf(items, newCapacity);
		}
	}
}

/*
 * Groups geometries into one. The combined bounds are accumulated once in the constructor. A point
 * is inside if any child contains it. setElement copies the array and returns a new instance,
 * leaving this one unchanged.
 */
package dk.garsanix.nanomap.geometry;

import dk.garsanix.nanomap.RetainedAnnotation;
import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.BoundsAccumulator;

import java.util.Arrays;
import java.util.Collection;

@RetainedAnnotation
public class CompositeGeometry extends AbstractGeometry {

	private IGeometry[] elements;
    private BoundingBox bounds;

    @RetainedAnnotation
    public static CompositeGeometry create(Collection<IGeometry> children) {
        // A null collection gives an empty composite.
        return new CompositeGeometry(children == null ? new IGeometry[0] : children.toArray(new IGeometry[children.size()]));
    }

    @RetainedAnnotation
	public static CompositeGeometry create(IGeometry... children) {
		// The varargs array is stored without copying.
		return new CompositeGeometry(children == null ? new IGeometry[0] : children);
	}

	private CompositeGeometry(IGeometry[] elements) {
		this.elements = elements;
        BoundsAccumulator accumulator = new BoundsAccumulator();
        // Each child's bounds are merged once here, so getGeoBounds does no further work.
        for (IGeometry element : elements) {
            accumulator.addBounds(element.getGeoBounds());
        }
        bounds = accumulator.build();
	}

    @RetainedAnnotation
	public int getSize() {
		return elements.length;
	}

    @RetainedAnnotation
	public IGeometry getElement(int index) {
		return elements[index];
	}

    @RetainedAnnotation
	public CompositeGeometry setElement(int index, IGeometry newElement) {
		// The copy leaves this instance's array unchanged.
		IGeometry[] newArray = new IGeometry[elements.length];
		System.arraycopy(elements, 0, newArray, 0, elements.length);
		newArray[index] = newElement;
		return new CompositeGeometry(newArray);
	}
	
	@Override
	public BoundingBox getGeoBounds() {
		return bounds;
	}

	@Override
	public boolean containsPoint(double x, double y) {
		for (IGeometry geometry : elements) {
			if (geometry.containsPoint(x,y))
				return true;
		}
		return false;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		CompositeGeometry that = (CompositeGeometry) o;
		// Equality compares children in order, so the same children in another order are not
		// equal.
		return Arrays.equals(elements, that.elements);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(elements);
	}

}

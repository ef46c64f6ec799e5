/*
 * Adds the area of each visited shape's geometry into a shared accumulator, which the caller reads
 * after visiting.
 */
package dk.garsanix.nanomap.geometry;

import dk.garsanix.nanomap.geometry2.Shape2;
import dk.garsanix.nanomap.util.DoubleAccumulator;
import dk.garsanix.nanomap.util.ItemConsumer;

final class SumCollector implements ItemConsumer<Shape2> {
	final DoubleAccumulator sum;

	SumCollector(DoubleAccumulator sum) {
		this.sum = sum;
	}

	@Override
	public void accept(Shape2 item) {
		sum.accumulate(item.getGeometry().getArea());
	}
}

/*
 * Passes each shape it accepts straight to the PathCollector given at construction; the
 * ZonedProjection is stored in a field but accept does not use it.
 */
package dk.garsanix.nanomap.proj;

import dk.garsanix.nanomap.geometry2.PathCollector;
import dk.garsanix.nanomap.geometry2.Shape2;
import dk.garsanix.nanomap.util.ItemConsumer;

class ForwardingListener implements ItemConsumer<Shape2> {

    final ZonedProjection projection;

    final PathCollector collector;

    ForwardingListener(ZonedProjection zonedProjection, PathCollector pathCollector) {
        this.projection = zonedProjection;
        this.collector = pathCollector;
    }

	@Override
	public void accept(Shape2 s) {
        collector.addPath(s);
	}

}

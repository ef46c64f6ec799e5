/*
 * Gives every geometry empty forEachShape and forEachPolygon defaults, so a subclass that does not
 * override them hands nothing to the consumer.
 */
package dk.garsanix.nanomap.geometry2;

import dk.garsanix.nanomap.util.ItemConsumer;

public abstract class AbstractGeometry implements Geometry {

    public void forEachShape(ItemConsumer<Shape2> consumer) {
    }

    public void forEachPolygon(ItemConsumer<Polygon> consumer) {
    }
}

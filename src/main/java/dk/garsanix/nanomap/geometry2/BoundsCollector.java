/*
 * Feeds the bounds of geometries into a BoundsAccumulator. GeometryList.getBounds passes one to
 * forEach, and each item's box is merged into the accumulator, which is built afterwards. Because
 * it is a raw ItemConsumer, accept casts each item to Geometry and throws ClassCastException for
 * any other type.
 */
package dk.garsanix.nanomap.geometry2;

import dk.garsanix.nanomap.geo.BoundsAccumulator;
import dk.garsanix.nanomap.util.ItemConsumer;

class BoundsCollector implements ItemConsumer
{
    final BoundsAccumulator boundsBuilder;
    final GeometryList list;

    BoundsCollector(GeometryList list, BoundsAccumulator boundsBuilder)
    {
        this.list = list;
        this.boundsBuilder = boundsBuilder;
    }

    public void addBounds(Geometry geometry)
    {
        boundsBuilder.addBounds(geometry.getBounds());
    }

    @Override
    public void accept(Object item)
    {
        addBounds((Geometry) item);
    }
}

package dk.garsanix.nanomap.index;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.BoundsAccumulator;
import dk.garsanix.nanomap.util.Transform;

import java.util.ArrayList;
import java.util.List;

public class SpatialIndexFactory {
    
    public static <T> Builder<T> create(Transform<T, BoundingBox> boundsOf) {

        // items added to the index
        List<T> items = new ArrayList<T>();

        // accumulates the overall bounds of the items
        BoundsAccumulator boundsBuilder = new BoundsAccumulator();

        return new BuilderImpl<T>(boundsOf, items, boundsBuilder);
    }
}

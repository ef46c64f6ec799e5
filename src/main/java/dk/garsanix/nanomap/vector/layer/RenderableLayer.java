package dk.garsanix.nanomap.vector.layer;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.proj.DatumId;
import dk.garsanix.nanomap.query.record.Record;
import dk.garsanix.nanomap.util.ItemConsumer;

/**
 * A vector data set that styles can be drawn from.
 */
public interface RenderableLayer {

    boolean isVisible();

    /**
     * Hands the layer catalog that covers the envelope at the given scale to the listener.
     */
    void renderTo(DatumId crs, double scale, BoundingBox envelope, ItemConsumer<Object> listener);

    /** Returns the record that describes the attributes of the named layer, or null. */
    Record getSymbologyOf(String layerName);
}

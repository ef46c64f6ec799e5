package dk.garsanix.nanomap.vector.layer;

import dk.garsanix.nanomap.geo.Bounded;
import dk.garsanix.nanomap.geometry2.GeometryKind;
import dk.garsanix.nanomap.query.record.Extractor;

/**
 * A handle to one element of a feature layer.
 */
public interface Feature {

    /** Returns the bounds of the element. */
    Bounded getBounds();

    /** Returns the kind of geometry of the element. */
    GeometryKind getKind();

    /** Reads the attribute row of the element from its layer. */
    Extractor styleFor(FeatureLayer layer);
}

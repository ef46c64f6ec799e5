package dk.garsanix.nanomap.vector.layer;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geometry2.Geometry;
import dk.garsanix.nanomap.geometry2.GeometryFactory;
import dk.garsanix.nanomap.proj.DatumId;
import dk.garsanix.nanomap.query.record.Extractor;
import dk.garsanix.nanomap.query.record.Record;

/**
 * A layer of vector features: points, lines and areas with attribute rows.
 */
public interface FeatureLayer {

    String getName();

    /** Returns the coordinate system of the features. */
    DatumId getProjection();

    /** Returns the bounds of all features. */
    BoundingBox getBounds();

    /** Describes the columns of the attribute rows. */
    Record getSymbology();

    /** Visits the point features within the area that are shown at the given scale. */
    void visitPoints(BoundingBox area, double scale, ElementVisitor visitor);

    /** Visits the line features within the area that are shown at the given scale. */
    void visitLines(BoundingBox area, double scale, ElementVisitor visitor);

    /** Visits the area features within the area that are shown at the given scale. */
    void visitAreas(BoundingBox area, double scale, ElementVisitor visitor);

    /** Reads the geometry of a feature. */
    Geometry toShape(GeometryFactory factory, Feature element, double scale);

    /** Reads the attribute row of a feature. */
    Extractor getStyleOf(Feature element);
}

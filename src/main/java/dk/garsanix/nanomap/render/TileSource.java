/*
 * Exposes one tile's render inputs and outputs: its projection, CRS, envelope, buffer size and
 * scales, the TileView that draws it, encoders for the result, and queries for geometry and styled
 * layers. TileCache2 passes its cached Tile to a TileRenderer through this type.
 */
package dk.garsanix.nanomap.render;

import dk.garsanix.nanomap.error.EncodedImage;
import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.ScaleResult;
import dk.garsanix.nanomap.geom.ImageFormat;
import dk.garsanix.nanomap.geom.PointTest;
import dk.garsanix.nanomap.math.Transformation;
import dk.garsanix.nanomap.proj.DatumId;
import dk.garsanix.nanomap.proj.Projection;
import dk.garsanix.nanomap.geometry2.Operation;

public interface TileSource {

    Projection getProjection();
    DatumId getCrs();
    BoundingBox getEnvelope();
    double getBufferSize();
    
    double getScaleX();
    double getScaleY();

    TileView getView();
    EncodedImage encodeImage(ImageFormat format);
    EncodedImage encodeRaw();

    ScaleResult getGeometry(BoundingBox uriBounds, DatumId datum);
    Operation getStyledLayer(DatumId targetDatum);

    boolean drawInto(Projection systemProjection, BoundingBox clipWindow, Transformation transform, double lineWidth, PointTest test);
    RenderContext getGrid();

}

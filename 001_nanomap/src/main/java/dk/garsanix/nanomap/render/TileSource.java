package dk.garsanix.nanomap.render;

import dk.garsanix.nanomap.error.EncodedImage;
import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geo.ScaleResult;
import dk.garsanix.nanomap.geom.ImageFormat;
import dk.garsanix.nanomap.proj.DatumId;
import dk.garsanix.nanomap.proj.Projection;
import dk.garsanix.nanomap.scene.Surface;
import dk.garsanix.nanomap.geometry2.Operation;

public interface TileSource extends Surface {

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

}

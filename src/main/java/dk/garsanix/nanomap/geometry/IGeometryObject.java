/*
 * Contract for a map object that pairs a replaceable geometry with a style, a name, a separate
 * name shown on the map, and an editable flag.
 */
package dk.garsanix.nanomap.geometry;

import dk.garsanix.nanomap.RetainedAnnotation;
import dk.garsanix.nanomap.style.IStyle;

@RetainedAnnotation
public interface IGeometryObject {

    @RetainedAnnotation
    IGeometry getGeometry();

    @RetainedAnnotation
    void setGeometry(IGeometry geometry);

    @RetainedAnnotation
    IStyle getStyle();

    @RetainedAnnotation
    String getName();

    @RetainedAnnotation
    String getNameOnMap();

    @RetainedAnnotation
    boolean isEditable();
}

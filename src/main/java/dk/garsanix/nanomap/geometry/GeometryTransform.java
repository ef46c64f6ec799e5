/*
 * Contract for turning one geometry into another through a single call.
 */
package dk.garsanix.nanomap.geometry;

import dk.garsanix.nanomap.RetainedAnnotation;

@RetainedAnnotation
public interface GeometryTransform {

    @RetainedAnnotation
    public IGeometry transform(IGeometry geometry);
}

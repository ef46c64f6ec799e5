/*
 * Named operation that carries a CoordinateOperation alongside its name.
 */
package dk.garsanix.nanomap.geometry2;

import dk.garsanix.nanomap.math.CoordinateOperation;

final class TransformOperation extends NamedOperation
{
    final CoordinateOperation coordinateOperation;

    TransformOperation(String name, CoordinateOperation operation)
    {
        super(name);
        this.coordinateOperation = operation;
    }
}

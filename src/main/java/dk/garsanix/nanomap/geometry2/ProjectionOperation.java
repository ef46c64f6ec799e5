/*
 * Named operation for converting coordinates from one datum to another. The constructor fetches
 * the coordinate operation and both projections from ProjectionRegistry and records whether the
 * source is the default datum. All instances share one name, which is computed once when the class
 * loads.
 */
package dk.garsanix.nanomap.geometry2;

import dk.garsanix.nanomap.math.CoordinateOperation;
import dk.garsanix.nanomap.proj.DatumId;
import dk.garsanix.nanomap.proj.Projection;
import dk.garsanix.nanomap.proj.ProjectionRegistry;

public class ProjectionOperation extends NamedOperation
{
    private CoordinateOperation coordinateOperation;
    private Projection sourceProjection;
    private Projection targetProjection;
    private boolean sourceIsDefault;
    private boolean enabled = true;

    /**
     * Static, so every instance passes the same name to NamedOperation.
     */
    private static final String operationName;
    static {
        // decode the string with a repeating five-value XOR key
        char[] buffer = "".toCharArray();
        for (int letter = 0; letter < buffer.length; letter++) {
            char key;
            switch (letter % 5) {
            case 0:
                key = 77;
                break;
            case 1:
                key = 89;
                break;
            case 2:
                key = 121;
                break;
            case 3:
                key = 29;
                break;
            default:
                key = 48;
            }
            buffer[letter] = (char) (buffer[letter] ^ key);
        }

        // Interned so that each ProjectionOperation refers to one shared string instance.
        operationName = (new String(buffer)).intern();
    }

    public ProjectionOperation(DatumId sourceDatum, DatumId targetDatum)
    {
        super(operationName);
        coordinateOperation = ProjectionRegistry.createOperation(sourceDatum, targetDatum);
        // equals is called on sourceDatum, so a null source datum throws here.
        sourceIsDefault = sourceDatum.equals(DatumId.defaultEntry);
        sourceProjection = ProjectionRegistry.getProjection(sourceDatum);
        targetProjection = ProjectionRegistry.getProjection(targetDatum);
    }



}

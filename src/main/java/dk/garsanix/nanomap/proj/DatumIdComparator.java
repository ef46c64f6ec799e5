/*
 * Exposes the static DatumId.compare as a Comparator for sorting.
 */
package dk.garsanix.nanomap.proj;

import java.util.Comparator;

final class DatumIdComparator implements Comparator<DatumId> {
    @Override
    public int compare(DatumId datumId, DatumId datumId1) {
        return DatumId.compare(datumId, datumId1);
    }
}

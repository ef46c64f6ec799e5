/*
 * Orders SampleRecords by area, largest first; this order is used for the entries of each finished
 * cell.
 */
package dk.garsanix.nanomap.tile.cache;

import java.util.Comparator;

final class DescendingComparator implements Comparator<SampleRecord> {
    @Override
    public int compare(SampleRecord left, SampleRecord right) {
        return Double.compare(right.getArea(), left.getArea());
    }
}

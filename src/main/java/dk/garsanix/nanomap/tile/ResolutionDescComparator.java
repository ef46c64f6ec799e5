/*
 * Sorts tile levels by tileSpan, largest first, by swapping the arguments to Double.compare.
 */
package dk.garsanix.nanomap.tile;

import java.util.Comparator;

final class ResolutionDescComparator implements Comparator<TileLevel> {

    @Override
    public int compare(TileLevel level1, TileLevel level2) {
        return Double.compare(level2.tileSpan(), level1.tileSpan());
    }
}

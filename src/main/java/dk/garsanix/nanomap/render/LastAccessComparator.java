/*
 * Sorts tiles most recently accessed first by comparing b's last-access time before a's.
 */
package dk.garsanix.nanomap.render;

import java.util.Comparator;

final class LastAccessComparator implements Comparator<Tile> {

    @Override
    public int compare(Tile a, Tile b) {        
        return Long.compare(b.getLastAccessTime(), a.getLastAccessTime());
    }

}

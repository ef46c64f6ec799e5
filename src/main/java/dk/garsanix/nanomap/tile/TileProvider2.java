/*
 * Supplies an ImageTile for a given column and row.
 */
package dk.garsanix.nanomap.tile;

import dk.garsanix.nanomap.error.ImageTile;

public interface TileProvider2 {

    ImageTile tileAt(int col, int row);
}

/*
 * Wraps a cell test so that column and row indices are clamped into 0..xMax and 0..yMax before the
 * wrapped test is asked.
 */
package dk.garsanix.nanomap.shading;

import dk.garsanix.nanomap.geom.CellTest;

final class ClampedSampler implements CellTest {

    final int xMax;
    final int yMax;
    final CellTest view;

    ClampedSampler(int xMax, int yMax, CellTest view) {
        this.xMax = xMax;
        this.yMax = yMax;
        this.view = view;
    }

    @Override
    public boolean accept(int ix, int iy, double[] rgba) {
        // Example with xMax 9: ix -3 reads column 0, ix 12 reads column 9, and ix 4 is unchanged.
        return view.accept(ix < 0 ? 0 : ix > xMax ? xMax : ix,
                iy < 0 ? 0 : iy > yMax ? yMax : iy,
                rgba);
    }
}

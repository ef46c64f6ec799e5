/*
 * Turns terrain samples into colour bands: the wrapped test fills a private buffer, its first
 * value is converted to a zoom level clamped to 7..16, and the matching palette entry's channels
 * are written to the output. The buffer is reused across calls.
 */
package dk.garsanix.nanomap.cache;

import dk.garsanix.nanomap.geo.TileCoverage;
import dk.garsanix.nanomap.geom.CellTest;
import dk.garsanix.nanomap.math.MoreMath;

final class ElevationBandSampler implements CellTest {
    final CellTest terrainSampler;
    final double[] sample;

    ElevationBandSampler(CellTest cellTest, double[] sample) {
        this.terrainSampler = cellTest;
        this.sample = sample;
    }

    @Override
    public boolean accept(int x, int y, double[] out) {
        if (terrainSampler.accept(x, y, sample)) {
            // Example: a zoom of 3 clamps to 7 and uses palette[0], while 20 clamps to 16 and uses
            // palette[9], so the palette must hold at least ten entries.
            int zoom = MoreMath.clamp(7, TileCoverage.toZoomLevel(sample[0]), 16);
            DemRenderer.palette[zoom - 7].writeChannels(out);
            return true;
        } else {
            return false;
        }
    }
}

/*
 * Samples one terrain value per cell into a shared one-slot buffer. When the value is defined, an
 * encoder writes it into the output colour array.
 */
package dk.garsanix.nanomap.shading;

import dk.garsanix.nanomap.geom.CellTest;

final class TerrainEncodingSampler implements CellTest {

    final CellTest terrainSampler;
    final double[] terrainValue;
    final RgbEncoder rgbEncoder;

    TerrainEncodingSampler(CellTest terrainSampler, double[] terrainValue, RgbEncoder rgbEncoder) {
        this.terrainSampler = terrainSampler;
        this.terrainValue = terrainValue;
        this.rgbEncoder = rgbEncoder;
    }

    @Override
    public boolean accept(int ix, int iy, double[] rgba) {
        boolean defined = terrainSampler.accept(ix, iy, terrainValue);
        if (defined)
            rgbEncoder.encode(terrainValue[0], rgba);
        return defined;
    }
}

package dk.garsanix.nanomap.shading;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geom.CellTest;
import dk.garsanix.nanomap.geom.PointTest;

public class Samplers {

    public static PointTest boundedConstant(BoundingBox boundingBox, double value) {
        return new BoundedConstantSampler(boundingBox, value);
    }

    public static CellTest hsbBlend(CellTest ds00, CellTest ds01, float dx, float dy, float dz) {

        final float hsb00[] = new float[3];
        final float hsb01[] = new float[3];
        return new HsbBlendSampler(ds00, hsb00, ds01, hsb01, dx, dy, dz);
    }

    public static CellTest encodeTerrain(CellTest terrainSampler, RgbEncoder rgbEncoder) {
        double terrainValue[] = new double[1];

        return new TerrainEncodingSampler(terrainSampler, terrainValue, rgbEncoder);
    }
}

/*
 * Public factories for samplers that need per-instance scratch arrays. Each call allocates fresh
 * buffers and hands them to the sampler it builds.
 */
package dk.garsanix.nanomap.shading;

import dk.garsanix.nanomap.geo.BoundingBox;
import dk.garsanix.nanomap.geom.CellTest;
import dk.garsanix.nanomap.geom.PointTest;

public class Samplers {

    public static PointTest boundedConstant(BoundingBox boundingBox, double value) {
        return new BoundedConstantSampler(boundingBox, value);
    }

    public static CellTest hsbBlend(CellTest sampler0, CellTest sampler1, float hueWeight, float saturationWeight, float brightnessWeight) {

        // Three slots each, for hue, saturation and brightness.
        final float hsb0[] = new float[3];
        final float hsb1[] = new float[3];
        return new HsbBlendSampler(sampler0, hsb0, sampler1, hsb1, hueWeight, saturationWeight, brightnessWeight);
    }

    public static CellTest encodeTerrain(CellTest terrainSampler, RgbEncoder rgbEncoder) {
        // One-slot buffer that carries the terrain value from sampling to encoding.
        double terrainValue[] = new double[1];

        return new TerrainEncodingSampler(terrainSampler, terrainValue, rgbEncoder);
    }
}

/*
 * Samples the elevation at one fixed longitude and latitude when FrameModel.withTile hands it a
 * TileSampler. The result goes into the caller's array, and out[0] becomes NaN when the sampler
 * reports failure.
 */
package dk.garsanix.nanomap.elevation;

import dk.garsanix.nanomap.util.ItemConsumer;

class CoordinateSampler implements ItemConsumer<TileSampler> {
    final double longitude;
    final double latitude;
    final double[] out;
    final FrameModel frameModel;
        
    CoordinateSampler(FrameModel frameModel,double lon,double lat,double[] out) {
        this.frameModel = frameModel;
        this.longitude = lon;
        this.latitude = lat;
        this.out = out;
    }

    @Override
    public void accept(TileSampler tiles) {
        // The sampler fills out itself, so out needs at least one slot. elevationAt passes two
        // slots and reads only slot 0.
        if (!SamplerFactory.create(tiles).accept(this.longitude,this.latitude,this.out))
            this.out[0] = java.lang.Double.NaN;
    }
}

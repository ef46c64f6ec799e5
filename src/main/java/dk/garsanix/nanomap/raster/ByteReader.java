package dk.garsanix.nanomap.raster;

import java.nio.ByteBuffer;

import dk.garsanix.nanomap.geom.ScaledSize;

/**
 * Reads unsigned 8-bit data from a raw buffer.
 */
final class ByteReader implements GridFactory {
  
  @Override
  public Sampler create(ByteBuffer bb,ScaledSize scaledSize) {
    final int rasterWidth=scaledSize.getScaledWidth();
    
    // One byte per pixel, so the row stride equals the scaled width.
    return new ByteChannel(this,bb,rasterWidth);
  }
}

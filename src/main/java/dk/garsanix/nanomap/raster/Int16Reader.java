package dk.garsanix.nanomap.raster;

import java.nio.ByteBuffer;

import dk.garsanix.nanomap.geom.ScaledSize;

/**
 * Reads signed 16-bit data from a raw buffer.
 */
final class Int16Reader implements GridFactory {
  
  @Override
  public Sampler create(ByteBuffer bb,ScaledSize scaledSize) {
    final int rasterWidth=scaledSize.getScaledWidth();
    
    // Two bytes per pixel, so the stride is twice the scaled width; width 300 gives 600.
    return new Int16Channel(this,bb,2*rasterWidth);
  }
}

package dk.garsanix.nanomap.raster;

import java.nio.ByteBuffer;

import dk.garsanix.nanomap.geom.ScaledSize;

/**
 * Reads signed 32-bit data from a raw buffer.
 */
final class Int32Reader implements GridFactory {
  
  @Override
  public Sampler create(ByteBuffer bb,ScaledSize scaledSize) {
    final int rasterWidth=scaledSize.getScaledWidth();
    
    // Four bytes per pixel, so the stride is four times the scaled width; width 25 gives 100.
    return new Int32Channel(this,bb,4*rasterWidth);
  }
}

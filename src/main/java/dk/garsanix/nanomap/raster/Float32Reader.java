package dk.garsanix.nanomap.raster;

import java.nio.ByteBuffer;

import dk.garsanix.nanomap.geom.ScaledSize;

/**
 * Reads 32-bit floating point data from a raw buffer.
 */
final class Float32Reader implements GridFactory {
  
  @Override
  public Sampler create(ByteBuffer bb,ScaledSize scaledSize) {
    final int rasterWidth=scaledSize.getScaledWidth();
    
    // Four bytes per pixel; width 64 gives a stride of 256 bytes.
    return new Float32Channel(this,bb,4*rasterWidth);
  }
}

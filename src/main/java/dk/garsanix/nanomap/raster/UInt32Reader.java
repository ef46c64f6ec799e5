package dk.garsanix.nanomap.raster;

import java.nio.ByteBuffer;

import dk.garsanix.nanomap.geom.ScaledSize;

/**
 * Reads unsigned 32-bit data from a raw buffer.
 */
final class UInt32Reader implements GridFactory {
  
  @Override
  public Sampler create(ByteBuffer bb,ScaledSize scaledSize) {
    final int rasterWidth=scaledSize.getScaledWidth();
    
    // Four bytes per pixel; width 100 gives a stride of 400 bytes.
    return new UInt32Channel(this,bb,4*rasterWidth);
  }
}

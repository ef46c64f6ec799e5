package dk.garsanix.nanomap.raster;

import java.nio.ByteBuffer;

import dk.garsanix.nanomap.geom.ScaledSize;

/**
 * Reads unsigned 16-bit data from a raw buffer.
 */
final class UInt16Reader implements GridFactory {
  
  @Override
  public Sampler create(ByteBuffer bb,ScaledSize scaledSize) {
    final int rasterWidth=scaledSize.getScaledWidth();
    
    // Two bytes per pixel; width 256 gives a stride of 512 bytes.
    return new UInt16Channel(this,bb,2*rasterWidth);
  }
}

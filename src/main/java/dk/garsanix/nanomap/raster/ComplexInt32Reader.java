package dk.garsanix.nanomap.raster;

import java.nio.ByteBuffer;

import dk.garsanix.nanomap.geom.ScaledSize;

/**
 * Reads signed 32-bit complex data from a raw buffer.
 */
final class ComplexInt32Reader implements GridFactory {
  
  @Override
  public Sampler create(ByteBuffer bb,ScaledSize scaledSize) {
    final int rasterWidth=scaledSize.getScaledWidth();
    
    // Each complex cell is two 4-byte integers, giving 8 bytes per pixel; width 100 gives a stride
    // of 800.
    return new ComplexInt32Channel(this,bb,8*rasterWidth);
  }
}

package dk.garsanix.nanomap.raster;

import java.nio.ByteBuffer;

import dk.garsanix.nanomap.geom.ScaledSize;

/**
 * Reads 32-bit floating point complex data from a raw buffer.
 */
final class ComplexFloat32Reader implements GridFactory {
  
  @Override
  public Sampler create(ByteBuffer bb,ScaledSize scaledSize) {
    final int rasterWidth=scaledSize.getScaledWidth();
    
    // Each complex cell is two 4-byte floats, giving 8 bytes per pixel; width 50 gives a stride of
    // 400.
    return new ComplexFloat32Channel(this,bb,8*rasterWidth);
  }
}
